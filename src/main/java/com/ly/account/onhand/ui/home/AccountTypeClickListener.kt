/*
 * Opens the fragment's account-type dialog on each click event, creating it only the first time
 * and reusing it afterwards.
 */
package com.ly.account.onhand.ui.home

import app.common.base.core.dialog.AccountTypeDialog
import com.ly.account.onhand.util.RxUtils

class AccountTypeClickListener(val fragment: NewHomeFragment) : RxUtils.OnEvent {

    override fun onEventClick() {
        if (fragment.mAccountTypeListDialog == null) fragment.mAccountTypeListDialog = AccountTypeDialog(fragment.requireActivity())

        // A new selection listener is attached on every click, including when the dialog is
        // reused.
        fragment.mAccountTypeListDialog!!.setOnAccountTypeListener(AccountTypeSelectListener(this))
        fragment.mAccountTypeListDialog!!.show()
    }

}
