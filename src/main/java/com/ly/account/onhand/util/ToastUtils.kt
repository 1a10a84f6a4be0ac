/*
 * Shows a long toast on the application context, moving to the main thread through ThreadUtils
 * when called from another thread.
 */
package com.ly.account.onhand.util

import android.widget.Toast
import com.ly.account.onhand.app.RRMyApplication

/**
 * Toast 工具，可在任意线程调用
 */
object ToastUtils {
    fun showLong(message: CharSequence?) {
        ThreadUtils.runOnUiThread {
            Toast.makeText(RRMyApplication.CONTEXT, message, Toast.LENGTH_LONG).show()
        }
    }
}
