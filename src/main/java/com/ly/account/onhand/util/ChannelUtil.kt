package com.ly.account.onhand.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道工具：渠道名写在 manifest 的 meta-data "UMENG_CHANNEL" 里
 */
object ChannelUtil {
    /**
     * The channel name, or "" when the manifest has none.
     */
    fun getChannel(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // metaData is null when the manifest declares none; a numeric value comes back as its
            // toString().
            info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
