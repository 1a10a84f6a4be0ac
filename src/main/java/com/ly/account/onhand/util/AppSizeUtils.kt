package com.ly.account.onhand.util

/**
 * 版本比较工具
 */
object AppSizeUtils {
    /**
     * True when the remote version is newer than the local one. Versions are compared part by
     * part on the dots as numbers, e.g. "1.2.10" is newer than "1.2.9"; a missing part counts as
     * 0 and a non-numeric part as 0.
     */
    fun isUpdata(localVersion: String, remoteVersion: String): Boolean {
        val local = localVersion.trim().split(".")
        val remote = remoteVersion.trim().split(".")
        for (i in 0 until maxOf(local.size, remote.size)) {
            // e.g. "2.0" against "2": the missing part counts as 0, so they are equal.
            val l = local.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val r = remote.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (r != l) {
                return r > l
            }
        }
        // Equal versions are not an update.
        return false
    }
}
