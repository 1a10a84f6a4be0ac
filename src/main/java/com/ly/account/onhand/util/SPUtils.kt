package com.ly.account.onhand.util

import android.content.Context
import android.content.SharedPreferences
import com.ly.account.onhand.app.RRMyApplication

/**
 * SharedPreferences 工具：按文件名取实例，默认文件存 token 等
 */
class SPUtils private constructor(private val name: String) {

    // Looked up on every use, so a new application context (e.g. a fresh process) is always used.
    private val sp: SharedPreferences
        get() = RRMyApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: String?) {
        // apply() writes to disk in the background, and the value can be read back at once.
        sp.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    /**
     * Never null: a missing value gives defaultValue.
     */
    fun getString(key: String, defaultValue: String = ""): String {
        // The ?: only guards against a null coming back from the platform call.
        return sp.getString(key, defaultValue) ?: defaultValue
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sp.getBoolean(key, defaultValue)
    }

    companion object {
        private const val DEFAULT_NAME = "spUtils"
        /**
         * One SPUtils per file name; getInstance locks this map so two threads never create two
         * for the same name.
         */
        private val instances = HashMap<String, SPUtils>()

        @JvmStatic
        fun getInstance(): SPUtils = getInstance(DEFAULT_NAME)

        @JvmStatic
        fun getInstance(name: String): SPUtils {
            synchronized(instances) {
                return instances.getOrPut(name) { SPUtils(name) }
            }
        }
    }
}
