/*
 * Last step before account deletion, built on BaseDialog, which receives the layout id and the
 * initView wiring. The caller registers the listener that reacts when the user confirms.
 */
package shared.lib.base.common.dialog

import android.app.Activity
import android.widget.TextView
import app.onhand.accounttype.BaseDialog
import com.ly.account.onhand.R

/**
 * 注销账号前的最后确认：“确认注销”先回调 OnSureListener 再关闭，“取消”只关闭。
 */
class LogoutConfirmDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * Stays null until setOnSureListener is called, so confirming without a listener only
     * dismisses.
     */
    private var sureListener: OnSureListener? = null

    fun setOnSureListener(onSureListener: OnSureListener) {
        this.sureListener = onSureListener
    }

    override fun getLayoutId(): Int = R.layout.dialog_logout_confirm

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The listener runs before dismiss, so the dialog is still showing during the callback.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            sureListener?.sure()
            dismiss()
        }
    }

    interface OnSureListener {
        fun sure()
    }
}
