/*
 * Shows the version title and notes in a BaseDialog. The update button opens downloadUrl with an
 * ACTION_VIEW intent. mustUpdate decides whether the user can leave: when true, cancelling is
 * disabled and the cancel button is hidden.
 */
package app.onhand.login.core.accounttype

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.onhand.accounttype.BaseDialog
import com.ly.account.onhand.R
import com.ly.account.onhand.util.ToastUtils

/**
 * 发现新版本：显示版本号和更新说明，“立即更新”用浏览器打开下载地址。
 * 强制更新时没有“以后再说”，也不能点外部或返回关闭。
 */
class VersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_version

    override fun initView() {
        setCancelable(!mustUpdate)
        setCanceledOnTouchOutside(!mustUpdate)
        findViewById<TextView>(R.id.tv_version_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        tvCancel.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            // If no app can handle the link, startActivity throws ActivityNotFoundException, and
            // the catch shows a toast instead of crashing.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            } catch (e: Exception) {
                ToastUtils.showLong("无法打开下载地址")
            }
            // With a forced update the dialog stays open after the tap, so the user cannot get
            // past it.
            if (!mustUpdate) {
                dismiss()
            }
        }
    }
}
