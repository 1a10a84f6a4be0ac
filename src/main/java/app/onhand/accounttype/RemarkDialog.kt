/*
 * Collects a non-empty remark in a dialog fragment and hands the trimmed text to a registered
 * listener. Cancel closes the dialog without a callback. Confirm rejects blank input with a toast;
 * otherwise it delivers the remark and closes.
 */
package app.onhand.accounttype

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ly.account.onhand.R
import com.ly.account.onhand.util.ToastUtils

class RemarkDialog(mactivity:FragmentActivity? = null) : BaseDialogFragment() {

    private var listener : OnRemarkListener? = null



    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_canlel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Input that is empty or only whitespace shows a toast and leaves the dialog open.
            if (requireView().findViewById<EditText>(R.id.et_remark).text.toString().trim().isEmpty()){
                ToastUtils.showLong("标签不能为空")
                return@setOnClickListener
            }
            // With no listener registered, confirm neither delivers the text nor dismisses, so the
            // dialog stays open.
            listener?.let {
                val remark = requireView().findViewById<EditText>(R.id.et_remark).text.toString().trim()
                it.getRemark(remark)
                dismiss()
            }

        }

    }

    fun setOnRemarkListener(onClickListen: OnRemarkListener) {
        listener = onClickListen
    }

    fun setListener(onClickListen: OnRemarkListener) = setOnRemarkListener(onClickListen)

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Supplies the remark layout in which initView finds the cancel, confirm and text field views.
     */
    override fun getHeaderView(): Int {
        return R.layout.dialog_remark
    }



    interface OnRemarkListener{
        fun getRemark(remark:String)
    }
}
