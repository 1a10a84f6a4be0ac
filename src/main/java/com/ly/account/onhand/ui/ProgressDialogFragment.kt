/*
 * Builds its view in code rather than from a layout: a padded vertical LinearLayout with a
 * ProgressBar above a centred TextView. show puts the message resource id into the arguments
 * before showing the dialog under a fixed tag, and onCreateView reads the id back to set the text.
 */
package com.ly.account.onhand.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 加载中对话框：转圈 + 一行提示文字（字符串资源 id）
 */
class ProgressDialogFragment : DialogFragment() {

    /**
     * Shows the dialog with the text of the string resource resId. The text is kept in the
     * arguments, so it survives a recreation.
     */
    fun show(manager: FragmentManager, resId: Int, cancelable: Boolean) {
        arguments = Bundle().apply { putInt(KEY_MESSAGE, resId) }
        // DialogFragment saves this flag in its state and applies it to the dialog, so back-press
        // cancelling stays as chosen after recreation.
        isCancelable = cancelable
        // The fixed tag lets a caller find this dialog again through findFragmentByTag.
        show(manager, TAG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val density = context.resources.displayMetrics.density
        // 20 dp converted to pixels; at density 3.0, for example, this is 60 pixels, and the text
        // gets half of that, 30, above it.
        val padding = (20 * density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setPadding(padding, padding, padding, padding)
        layout.addView(ProgressBar(context))
        val message = TextView(context)
        message.gravity = Gravity.CENTER
        message.setPadding(0, padding / 2, 0, 0)
        // 0 means no message. A fragment shown without this show overload has no arguments and
        // leaves the text empty.
        val resId = arguments?.getInt(KEY_MESSAGE) ?: 0
        if (resId != 0) {
            message.setText(resId)
        }
        layout.addView(message)
        return layout
    }

    companion object {
        private const val TAG = "ProgressDialogFragment"
        private const val KEY_MESSAGE = "message"

        @JvmStatic
        fun newInstance(): ProgressDialogFragment = ProgressDialogFragment()
    }
}
