package com.ly.account.onhand.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 状态栏工具（沉浸式状态栏下为标题栏让出状态栏高度，状态栏字体颜色）
 */
object StatusBarUtil {
    /**
     * Adds the status bar height to the view's top padding, and to its height when that is fixed,
     * so the content below the transparent status bar stays visible.
     */
    fun setPaddingSmart(context: Context, view: View) {
        // Each call adds the height again, so call it once per view.
        val statusBarHeight = getStatusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed height (> 0) grows. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative
        // and stay as they are; a wrapping view already grows with the padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
        }
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + statusBarHeight,
            view.paddingRight,
            view.paddingBottom
        )
    }

    /**
     * dark = true gives dark status bar text and icons (for light backgrounds).
     */
    fun darkMode(activity: Activity, dark: Boolean) {
        val window = activity.window
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = dark
    }

    fun getStatusBarHeight(context: Context): Int {
        // Looked up by name among the framework's resources. If the name is missing, 0 is returned
        // and the padding stays unchanged.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
