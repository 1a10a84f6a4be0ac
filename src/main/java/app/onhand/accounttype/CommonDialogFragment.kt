/*
 * Shapes a DialogFragment across its lifecycle. onCreateDialog removes the title bar, onCreateView
 * inflates the layout, and onViewCreated hands the view to initView. onStart runs once the dialog
 * exists and applies cancel-on-outside-touch, a transparent background, the width and the dim
 * level to its window.
 */
package app.onhand.accounttype

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * DialogFragment 基类：getHeaderView() 给出对话框布局（为 0 时用 getLayoutId()），
 * 视图建好后调用 initView；能否取消、点外部是否关闭、背景变暗程度由子类决定。
 */
abstract class CommonDialogFragment : DialogFragment() {

    /**
     * Only used when getHeaderView() returns 0.
     */
    abstract fun getLayoutId(): Int

    /** 对话框的布局资源 */
    abstract fun getHeaderView(): Int

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    /**
     * Read in onStart, so it is applied each time the fragment starts.
     */
    open fun isCanceledOnTouchOutside(): Boolean = true

    open fun getDimAmount(): Float = 0.5f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(isCancelable())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A non-zero getHeaderView() wins; only 0 falls back to getLayoutId().
        val layout = if (getHeaderView() != 0) getHeaderView() else getLayoutId()
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // With no dialog there is nothing to size, for example when showsDialog is false and the
        // fragment is embedded as a plain view.
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        dialog.window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = w.attributes
            // The width is fixed at 85% of the screen width, for example 918 pixels on a
            // 1080-pixel screen, and the height wraps the content.
            lp.width = (resources.displayMetrics.widthPixels * 0.85f).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.dimAmount = getDimAmount()
            w.attributes = lp
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
