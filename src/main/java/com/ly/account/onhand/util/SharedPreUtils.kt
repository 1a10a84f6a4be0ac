/*
 * Single shared wrapper over the "share_data" preferences file. setParam picks the typed putter
 * from the value's runtime type, and getParam picks the typed getter from the default's type. A
 * key must therefore be read with a default of the type it was written with, or SharedPreferences
 * throws a ClassCastException.
 */
package com.ly.account.onhand.util

import android.content.Context
import android.content.SharedPreferences
import com.ly.account.onhand.app.RRMyApplication

/**
 * 用户相关的本地参数（推送开关、隐私密码等），退出登录时整体清空
 */
class SharedPreUtils private constructor() {

    /**
     * Looked up through the application context on each use rather than kept.
     */
    private val sp: SharedPreferences
        get() = RRMyApplication.CONTEXT.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * The stored type follows the value's type; other types are stored as their toString().
     */
    fun setParam(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            // A null value removes the key, so later reads return the caller's default.
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        // apply writes asynchronously, while the new value is visible to reads at once.
        editor.apply()
    }

    /**
     * The type read is taken from defaultValue, e.g. getParam("isPush", false) gives a Boolean.
     */
    fun getParam(key: String, defaultValue: Any): Any? {
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> sp.getString(key, defaultValue.toString())
        }
    }

    fun clearAllData() {
        // Clears every key in "share_data", including "pass" and "isPush".
        sp.edit().clear().apply()
    }

    companion object {
        private const val FILE_NAME = "share_data"
        private val instance = SharedPreUtils()

        @JvmStatic
        fun getInstance(): SharedPreUtils = instance
    }
}
