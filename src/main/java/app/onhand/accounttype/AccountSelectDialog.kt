/*
 * Adds no behaviour. Its listener extends the parent's, so implementations of it fit wherever the
 * parent's listener is expected.
 */
package app.onhand.accounttype

import androidx.fragment.app.FragmentActivity

/**
 * 记一笔时选择账本的对话框：即 app.onhand.ui.bill.dialog.AccountTypeDialog。
 */
class AccountSelectDialog(activity: FragmentActivity) : app.onhand.ui.bill.dialog.AccountTypeDialog(activity) {

    interface OnAccountTypeListener : app.onhand.ui.bill.dialog.AccountTypeDialog.OnAccountTypeListener
}
