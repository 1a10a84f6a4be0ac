/*
 * Shows a confirmation dialog with a title, a message, a confirm button and an optional cancel
 * button. initViews wires the buttons and applies the constructor arguments to the layout. Each
 * button calls its listener, if one is set, and then dismisses.
 */
package app.onhand.ui.bill.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ly.account.onhand.R

/**
 * 提示对话框
 */
class ConfirmDialog(context: Context, private var title: String, private var content: String, private var showCancel: Boolean = true, private var confirmText: String? = null) : BaseDialog(context) {

    private val layoutId = R.layout.dialog_confirm

    private var confirmListener: OnConfirmListener? = null
    private var cancelListener: OnCancelListener? = null

    fun setConfirmListener(onClickListen: OnConfirmListener) {
        this.confirmListener = onClickListen
    }

    override fun getEnterAnimator(): Nothing? {
        return null
    }

    override fun getExitAnimator(): Nothing? {
        return null
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }


    override fun initViews() {
        /** 取消 **/
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            getCancelListener()?.onCancel()
            dismiss()
        }
        /** 确认 **/
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            getConfirmListener()?.onConfirm()
            dismiss()
        }
        // An empty title hides the view with GONE instead of leaving a blank title row.
        if (title.isEmpty()) {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title).text = title
        }
        content?.apply {
            findViewById<TextView>(R.id.tv_content).text = this
        }

        // With showCancel false, the confirm button is the only way out through the buttons.
        if (!showCancel) {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        }
        // When null, the label defined in dialog_confirm stays.
        if (confirmText != null) {
            findViewById<TextView>(R.id.tv_confirm).text = confirmText
        }
    }

    fun getConfirmListener(): OnConfirmListener? {
        return confirmListener
    }

    fun getCancelListener(): OnCancelListener? {
        return cancelListener
    }


    /**
     * Declared as a fun interface so a Kotlin lambda can be passed to setConfirmListener.
     */
    fun interface OnConfirmListener {
        fun onConfirm()

    }


    interface OnCancelListener {
        fun onCancel()
    }
}
