package app.shared.core.core.login

import app.login.core.common.util.UserCache
import com.ly.account.onhand.bean.RRUserBean

/**
 * 缓存的用户，与 UserCache 是同一份数据
 */
object AccountSelectDialog {
    var userBean: RRUserBean? by UserCache.getInstance()::userBean

    fun getInstance(): AccountSelectDialog = this
}
