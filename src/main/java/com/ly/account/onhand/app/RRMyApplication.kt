package com.ly.account.onhand.app

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * 应用入口：保存全局 Context，初始化 MMKV
 */
class RRMyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The application context, so holding it statically keeps no activity alive.
        CONTEXT = applicationContext
        // Must run before any MMKV instance is used.
        MMKV.initialize(this)
    }

    companion object {
        /**
         * Set in onCreate, before any activity starts.
         */
        lateinit var CONTEXT: Context
    }
}
