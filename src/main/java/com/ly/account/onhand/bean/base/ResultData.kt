/*
 * Sealed, so a when over Success and Error needs no else branch.
 */
package com.ly.account.onhand.bean.base

/**
 * 数据层请求结果：Success 带数据，Error 带异常。
 */
sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
