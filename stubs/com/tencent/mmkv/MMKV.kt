// Stand-in for the MMKV library (com.tencent.mmkv): a key-value store whose values are kept in the
// application context's SharedPreferences (the real library needs native code a JVM can't load).
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    companion object {
        private const val DEFAULT_ID = "mmkv.default"

        private var appContext: Context? = null
        private var defaultInstance: MMKV? = null

        /** Must run once (the application's onCreate) before any store is used; returns the store's folder. */
        @JvmStatic
        fun initialize(context: Context): String {
            val app = context.applicationContext ?: context
            if (appContext !== app) {
                appContext = app
                defaultInstance = null
            }
            return app.filesDir.absolutePath + "/mmkv"
        }

        /** The app's default store. */
        @JvmStatic
        fun defaultMMKV(): MMKV {
            defaultInstance?.let { return it }
            val context = appContext
                ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            val created = MMKV(context.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE))
            defaultInstance = created
            return created
        }
    }

    /** Stores a string under the key; null removes the key. */
    fun encode(key: String, value: String?): Boolean {
        if (value == null) prefs.edit().remove(key).apply() else prefs.edit().putString(key, value).apply()
        // Always true here, though apply() only schedules the write; the library reports the
        // write's own result.
        return true
    }

    /** The string stored under the key, or null. */
    fun decodeString(key: String): String? = prefs.getString(key, null)

    /** The int stored under the key, or defValue. */
    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)
}
