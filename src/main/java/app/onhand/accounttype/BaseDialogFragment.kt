/*
 * Supplies dialog-fragment defaults: layout and header ids of zero, no cancelling by back press or
 * outside touch, an empty initView and a dim amount of 1.0.
 */
package app.onhand.accounttype

import android.os.Bundle
import android.view.View

public open class BaseDialogFragment() : CommonDialogFragment() {
    override fun getLayoutId(): Int = 0
    override fun getHeaderView(): Int = 0
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun isCanceledOnTouchOutside(): Boolean = false
    override fun isCancelable(): Boolean = false
    override fun initView(view: View, savedInstanceState: Bundle?) {}
    override fun getDimAmount(): Float = 1.0f
}
