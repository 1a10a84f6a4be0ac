/*
 * Opens RROtherH5Activity with a URL and title. For MODE_AGREEMENT, urlOrKey is first sent to the
 * server's getAgreement after a network check, and the returned protocolUrl is opened from a
 * main-thread coroutine.
 */
package com.ly.account.onhand.ui.wb

import android.app.Activity
import android.content.Intent
import app.login.util.LoginHelper
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 打开网页（RROtherH5Activity，extra "url"、"title"）。
 * mode 3：urlOrKey 是完整地址；mode 1：urlOrKey 是协议 key（user_agreement、privacy_agreement、
 * sdk_list_agreement、detailed_list_agreement），先向服务端取协议地址（RRAgreementEntry.protocolUrl）。
 */
object RRWebHelper {
    const val MODE_AGREEMENT = 1
    const val MODE_URL = 3

    @JvmStatic
    fun showWeb(activity: Activity, urlOrKey: String, title: String, mode: Int) {
        // Any mode other than 1 opens urlOrKey directly, not only MODE_URL.
        if (mode != MODE_AGREEMENT) {
            openWeb(activity, urlOrKey, title)
            return
        }
        if (!isInternetAvailable()) {
            LoginHelper.showToast("网络连接失败")
            return
        }
        // The scope is not tied to the activity, which is why isFinishing is checked before
        // opening.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = RRRetrofitClient(1).service.getAgreement(urlOrKey)
                val url = response.data?.protocolUrl
                // A 200 reply with a null or empty address counts as a failure and shows the
                // server message or the fallback text.
                if (response.code == 200 && !url.isNullOrEmpty()) {
                    // The page may have been closed while the address was on its way.
                    if (!activity.isFinishing) {
                        openWeb(activity, url, title)
                    }
                } else {
                    LoginHelper.showToast(response.message ?: "获取协议地址失败")
                }
            } catch (e: Exception) {
                LoginHelper.showToast(e.toString())
            }
        }
    }

    private fun openWeb(activity: Activity, url: String, title: String) {
        val intent = Intent(activity, RROtherH5Activity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }
}
