/*
 * Bottom dialog base that overrides BaseDialog's gravity and width ratio so that subclasses sit
 * flush at full screen width.
 */
package app.onhand.accounttype

import android.content.Context
import android.os.Bundle
import android.view.Gravity

/**
 * 底部弹出的对话框：贴屏幕底部，默认占满宽度，从底部滑入滑出。
 */
abstract class BaseBottomDialog(context: Context) : BaseDialog(context) {

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getWidthRatio(): Float = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, and the window may be null, hence the safe call.
        window?.setWindowAnimations(android.R.style.Animation_InputMethod)
    }
}
