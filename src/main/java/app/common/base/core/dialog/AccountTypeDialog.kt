/*
 * Both calls only forward to the parent dialog. setOnAccountTypeListener passes the listener to
 * setDataObservable, which accepts it because OnAccountTypeListener extends DataObservable, and
 * loadData calls refreshList.
 */
package app.common.base.core.dialog

import androidx.fragment.app.FragmentActivity

/**
 * 首页账本列表对话框：即 app.onhand.accounttype.AccountTypeDialog，
 * 监听写作 OnAccountTypeListener（选中账本 / 删除账本），loadData 重新读取账本列表。
 */
open class AccountTypeDialog(activity: FragmentActivity) : app.onhand.accounttype.AccountTypeDialog(activity) {

    interface OnAccountTypeListener : app.onhand.accounttype.AccountTypeDialog.DataObservable

    fun setOnAccountTypeListener(onClickListen: OnAccountTypeListener) = setDataObservable(onClickListen)

    fun loadData() = refreshList()
}
