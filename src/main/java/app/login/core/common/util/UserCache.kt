package app.login.core.common.util

import com.ly.account.onhand.bean.RRUserBean

/**
 * 当前登录用户的缓存（内存中）
 */
class UserCache private constructor() {
    /**
     * Null when logged out or not fetched yet.
     */
    var userBean: RRUserBean? = null

    /**
     * One eager instance per process; it lives in memory only and is lost when the process dies.
     */
    companion object {
        private val instance = UserCache()

        @JvmStatic
        fun getInstance(): UserCache = instance
    }
}
