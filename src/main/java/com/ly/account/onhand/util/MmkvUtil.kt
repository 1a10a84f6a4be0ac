package com.ly.account.onhand.util

import com.tencent.mmkv.MMKV

/**
 * MMKV 存取工具：在默认实例里按 key 存取字符串（手机号、本地账单 JSON 等）
 */
object MmkvUtil {
    /**
     * Uses the default instance, so MMKV must be initialised before the first call.
     */
    fun set(key: String, value: String?) {
        MMKV.defaultMMKV().encode(key, value)
    }

    /**
     * Returns null when nothing has been stored under the key.
     */
    fun getString(key: String): String? {
        return MMKV.defaultMMKV().decodeString(key)
    }
}
