/*
 * Opens the account-type dialog on click. It builds the dialog once, keeps it on the activity and
 * reuses it on later clicks.
 */
package com.ly.account.onhand.ui.home.bill

import app.onhand.accounttype.AccountSelectDialog
import com.ly.account.onhand.util.RxUtils

class AccountClickListener(val activity:NewAppendBillActivity) : RxUtils.OnEvent {
    override fun onEventClick() {
        if (activity.mAddSelectorAccountDialog == null)
            activity.mAddSelectorAccountDialog = AccountSelectDialog(activity)
        activity.mAddSelectorAccountDialog!!.setAccountTypeListener(AccountSelectListener(this))
        activity.mAddSelectorAccountDialog!!.show()
        // Runs after show() so the dialog marks the current type. The activity's accountType must
        // be non-null here.
        activity.mAddSelectorAccountDialog!!.selectAccountType(activity.accountType!!)
    }

}
