/*
 * Handles choices made in the account-type dialog. A selected type is written to the header label
 * and the month-bill adapter. The data is then reloaded from the server when the user is logged in
 * and online, or from local data when logged out. A deleted type is stored on the fragment before
 * its bulk delete runs.
 */
package com.ly.account.onhand.ui.home

import android.widget.TextView
import app.common.base.core.dialog.AccountTypeDialog
import app.login.util.LoginHelper
import com.ly.account.onhand.R
import com.ly.account.onhand.util.isInternetAvailable

class AccountTypeSelectListener(val listener: AccountTypeClickListener) : AccountTypeDialog.OnAccountTypeListener {

    override fun onAccountType(accountType: String) {
        listener.fragment.requireView().findViewById<TextView>(R.id.tv_account_type).text = accountType
        listener.fragment.jDHomeMonthBillAapter?.setAccountType(accountType)
        if (LoginHelper.isLoggedIn()) {
            if (isInternetAvailable()){
                listener.fragment.showProgressDialog(R.string.waiting)
                listener.fragment.isRefresh = false
                listener.fragment.isLoadMore = false
                listener.fragment.requestData()
            } else {
                LoginHelper.showToast("网络连接失败")
            }
        } else {
            listener.fragment.isRefresh = false
            listener.fragment.isLoadMore = false
            listener.fragment.refreshLocalData()
        }
    }

    override fun deleteAccountType(accountType: String) {
        listener.fragment.deleteAccount = accountType
        listener.fragment.deleteAccountTypeAll()
    }
}
