package com.ly.account.onhand.util

import com.ly.account.onhand.app.RRMyApplication

/**
 * 应用信息工具
 */
object AppUtils {
    /**
     * The installed versionName, or "" when the package can't be read.
     */
    fun getAppVersionName(): String {
        return try {
            val context = RRMyApplication.CONTEXT
            // A null versionName also gives "", so callers never see null.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
