/*
 * Shows activity_usage_dialog in a BaseBottomDialog and runs the AnimationDrawable on its
 * iv_usage_anim image only while the dialog is started. Instances come only from create, because
 * the constructor is private.
 */
package app.widget.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import app.onhand.accounttype.BaseBottomDialog
import com.ly.account.onhand.R

/**
 * 首页切换页签时弹出的用法提示：底部整宽窗口里播放 AnimationDrawable
 * （与 UsageDialogActivity 同一布局），显示时开始、关闭时停止动画。
 */
class RemarkInputDialog2 private constructor(context: Context) : BaseBottomDialog(context) {

    override fun getLayoutId(): Int = R.layout.activity_usage_dialog

    /**
     * The as? cast skips the animation when the image is missing or its drawable is not an
     * AnimationDrawable.
     */
    override fun onStart() {
        super.onStart()
        (findViewById<ImageView>(R.id.iv_usage_anim)?.drawable as? AnimationDrawable)?.start()
    }

    override fun onStop() {
        super.onStop()
        (findViewById<ImageView>(R.id.iv_usage_anim)?.drawable as? AnimationDrawable)?.stop()
    }

    companion object {
        @JvmStatic
        fun create(context: Context): RemarkInputDialog2 = RemarkInputDialog2(context)
    }
}
