package com.ly.account.onhand.util

import android.os.Handler
import android.os.Looper

/**
 * 线程工具：切到主线程执行
 */
object ThreadUtils {
    /**
     * Created on first use. It is bound to the main looper, so a block posted from any thread runs
     * on the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    fun runOnUiThread(block: () -> Unit) {
        // Compares loopers, so a background thread that has its own looper still posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }
}
