package app.onhand.login.core.util

import app.login.core.common.util.UserCache
import com.ly.account.onhand.bean.RRUserBean

/**
 * 缓存的用户，与 UserCache 是同一份数据
 */
object UserManager {
    var userBean: RRUserBean? by UserCache.getInstance()::userBean

    fun getInstance(): UserManager = this

    fun fetchUserBean(): RRUserBean? = userBean
}
