/*
 * Top-level network helpers: a connectivity check on the active network, and a wrapper that turns
 * any Exception from a suspending request into ResultData.Error instead of rethrowing it.
 */
package com.ly.account.onhand.util

import android.content.Context
import android.net.ConnectivityManager
import com.ly.account.onhand.app.RRMyApplication
import com.ly.account.onhand.bean.base.ResultData

/**
 * 是否有可用网络（当前网络已连接）
 */
@Suppress("DEPRECATION")
fun isInternetAvailable(): Boolean {
    val manager = RRMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return manager?.activeNetworkInfo?.isConnected == true
}

/**
 * 执行接口请求，请求中抛出的异常变成 ResultData.Error
 */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
