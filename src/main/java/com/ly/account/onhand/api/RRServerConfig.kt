/*
 * Both values are read anew on each call, with no caching. baseUrl treats a null or empty property
 * as absent, and token passes an empty string as the default when none is stored.
 */
package com.ly.account.onhand.api

import com.ly.account.onhand.R
import com.ly.account.onhand.app.RRMyApplication
import com.ly.account.onhand.util.SPUtils

/**
 * 服务器地址与 token 的读取：地址先看系统属性 onhand.server.url，没有则用字符串资源 server_url。
 */
object RRServerConfig {
    @JvmStatic
    fun baseUrl(): String {
        val url = System.getProperty("onhand.server.url").takeUnless { it.isNullOrEmpty() }
            ?: RRMyApplication.CONTEXT.getString(R.string.server_url)
        // Retrofit 要求 baseUrl 以 / 结尾
        return if (url.endsWith("/")) url else "$url/"
    }

    @JvmStatic
    fun token(): String {
        return SPUtils.getInstance().getString("token", "")
    }
}
