/*
 * Removes the title in onCreateDialog and inflates headerView as the fragment's view. In onStart,
 * once the dialog exists, it makes the window background transparent, sets the width to 85% of the
 * screen with wrapped height, and applies dimAmount. Subclasses only supply headerView and, if
 * they want, another dimAmount.
 */
package app.onhand.ui.main.accounttype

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
 * DialogFragment 基类：headerView 是对话框的布局资源，dimAmount 是背景变暗程度。
 */
abstract class BaseDialogFragment : DialogFragment() {

    /** 对话框的布局资源 */
    abstract val headerView: Int

    open val dimAmount: Float
        get() = 0.5f

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(headerView, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Both calls are null-checked, so sizing is skipped when there is no dialog or no window.
        dialog?.window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = w.attributes
            // Example: 1080 pixels times 0.85 gives 918.
            lp.width = (resources.displayMetrics.widthPixels * 0.85f).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.dimAmount = dimAmount
            w.attributes = lp
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
