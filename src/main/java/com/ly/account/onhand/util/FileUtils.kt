package com.ly.account.onhand.util

import android.content.Context
import java.io.File

/**
 * 文件工具
 */
object FileUtils {
    /**
     * The app's external files folder, or its internal files folder when no external storage is
     * mounted. Exported files are written below it.
     */
    fun getDir(context: Context): File {
        // getExternalFilesDir returns null when external storage is unavailable; neither folder
        // needs a storage permission.
        return context.getExternalFilesDir(null) ?: context.filesDir
    }
}
