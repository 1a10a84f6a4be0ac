/*
 * Applies a picked account type: stores it on the activity, shows it in the account view, then
 * refreshes labels for the current bill type.
 */
package com.ly.account.onhand.ui.home.bill

import android.widget.TextView
import app.onhand.accounttype.AccountSelectDialog
import com.ly.account.onhand.R

class AccountSelectListener(val outer: AccountClickListener) : AccountSelectDialog.OnAccountTypeListener {
    override fun onAccountType(maccountType: String) {
        outer.activity.accountType = maccountType
        outer.activity.findViewById<TextView>(R.id.tv_select_accout).text = outer.activity.accountType
        outer.activity.resetLabel(outer.activity.billType)
    }

}
