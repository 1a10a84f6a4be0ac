/*
 * Shows the hint text given at construction with cancel and confirm buttons; cancel only closes
 * the dialog, while confirm first calls the registered OnSureClickListener, if one is set, and
 * then closes it.
 */
package app.onhand.accounttype

import android.app.Activity
import android.widget.TextView
import com.ly.account.onhand.R

public class HintDialog(activity: Activity, private var hint: String) : BaseDialog(activity) {
    private var sureListener: OnSureClickListener? = null
    override fun initView() {
        val tv = findViewById<TextView>(R.id.tv_hint)
        tv.text = hint
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // The listener is looked up when tapped, so one set after the dialog appears still
            // gets called; with none set, the dialog just closes.
            sureListener?.sure()
            dismiss()
        }
    }

    override fun getEmptyView(): Void? = null

    override fun getHeaderView(): Void? = null

    override fun getDimAmount(): Float = 0.8f

    fun setOnSureClickListener(onDeleteClickListence: OnSureClickListener) {
        this.sureListener = onDeleteClickListence
    }

    fun getOnSureClickListener(): OnSureClickListener? {
        return sureListener
    }

    public interface OnSureClickListener {
        fun sure()
    }

    override fun getLayoutId(): Int = R.layout.dialog_hint
}
