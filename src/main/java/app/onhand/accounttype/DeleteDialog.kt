/*
 * Shows a delete confirmation whose cancel button only closes it and whose delete button calls the
 * registered listener, if any, and then closes it. The listener is read at click time rather than
 * in initView, so it only has to be set through setOnDeleteClickListener before the tap.
 */
package app.onhand.accounttype

import android.app.Activity
import android.widget.TextView
import com.ly.account.onhand.R

public class DeleteDialog(activity: Activity) : BaseDialog(activity) {
    private var deleteListener: OnDeleteClickListener? = null
    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            deleteListener?.delete()
            dismiss()
        }
    }

    override fun getEmptyView(): Void? = null

    override fun getHeaderView(): Void? = null

    override fun getDimAmount(): Float = 0.8f

    fun setOnDeleteClickListener(onDeleteClickListence: OnDeleteClickListener) {
        this.deleteListener = onDeleteClickListence
    }

    fun getOnDeleteClickListener(): OnDeleteClickListener? {
        return deleteListener
    }

    public interface OnDeleteClickListener {
        fun delete()
    }

    override fun getLayoutId(): Int =R.layout.dialog_delete
}
