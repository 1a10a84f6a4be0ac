package app.login.util

import app.login.core.common.util.UserCache
import com.ly.account.onhand.bean.RRUserBean

/**
 * 缓存的用户（LoginHelper 中的写法），与 UserCache 是同一份数据
 */
object AccountSelectDialog {
    var user: RRUserBean? by UserCache.getInstance()::userBean

    fun getInstance(): AccountSelectDialog = this
}
