/*
 * Reads and writes one boolean flag under the "agreement_status" key of the "app_config" store
 * through SPUtils.
 */
package app.policy.consent.agreement.store

import com.ly.account.onhand.util.SPUtils

object AgreementStore {
    /**
     * Passes false as the fallback when reading the flag.
     */
    fun isAgreementStatus(): Boolean {
        return SPUtils.getInstance("app_config")
            .getBoolean("agreement_status", false)
    }
    fun setAgreementStatus(status: Boolean) {
        SPUtils.getInstance("app_config")
            .put("agreement_status", status)
    }
}
