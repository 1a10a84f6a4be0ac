package com.ly.account.onhand.util

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/**
 * 用其他应用打开文件（导出的 CSV 等）
 */
object ShareFile {
    /**
     * Offers the file to the apps that can open it through a chooser. The file is handed out
     * through the FileProvider "<package>.fileprovider". Safe to call from a worker thread.
     */
    fun openFileByApp(context: Context, file: File) {
        ThreadUtils.runOnUiThread {
            // The authority must match a provider in the manifest and the file must lie under a
            // path it exposes, or getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, getMimeType(file))
            // Lets the chosen app read the content URI without a storage permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val chooser = Intent.createChooser(intent, file.name)
            // Needed because context may not be an Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        }
    }

    private fun getMimeType(file: File): String {
        val extension = file.extension.lowercase()
        if (extension == "csv") return "text/csv"
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
    }
}
