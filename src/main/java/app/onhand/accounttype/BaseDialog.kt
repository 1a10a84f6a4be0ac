/*
 * Sets up the dialog in onCreate. It drops the title bar, inflates getLayoutId(), then sizes,
 * positions and dims the window from the overridable hooks. Only after that does it call initView
 * and then initViews. Subclasses therefore only supply the layout and wire up views in those
 * hooks, because the views exist once setContentView has run.
 */
package app.onhand.accounttype

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * 对话框基类：子类给出布局 getLayoutId()，在 initView()/initViews() 里找控件、设监听。
 * 窗口宽高按屏幕宽高的比例（比例 <= 0 时按内容包裹），位置由 getGravity() 决定。
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    /**
     * The layout is inflated with no parent, so layout params on its root view are not applied;
     * the window size comes from the ratio hooks instead.
     */
    abstract fun getLayoutId(): Int

    /** 布局加载后调用，子类二选一重写 */
    open fun initView() {}

    open fun initViews() {}

    /** 宽度占屏幕宽度的比例 */
    open fun getWidthRatio(): Float = 0.8f

    /** 高度占屏幕高度的比例，<= 0 按内容包裹 */
    open fun getHeightRatio(): Float = 0f

    /** 背景变暗程度 0..1 */
    open fun getDimAmount(): Float = 0.5f

    open fun getGravity(): Int = Gravity.CENTER

    /** 子类重写的钩子，都返回 null：对话框只显示 getLayoutId() 的布局，不加头尾视图、不做动画 */
    open fun getHeaderView(): Any? = null

    open fun getFooterView(): Any? = null

    open fun getEmptyView(): Any? = null

    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    /** 不走 MVVM / MVP 的对话框返回 null */
    open fun getViewModelClass(): Class<*>? = null

    open fun getPresenterClass(): Class<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature is requested before setContentView, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null, false))
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setGravity(getGravity())
            val dm = context.resources.displayMetrics
            val lp = w.attributes
            // Example: on a 1080-pixel-wide screen the default ratio 0.8 gives 864 pixels. A ratio
            // of 0 or less wraps the content instead.
            lp.width = if (getWidthRatio() > 0) (dm.widthPixels * getWidthRatio()).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = if (getHeightRatio() > 0) (dm.heightPixels * getHeightRatio()).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            lp.dimAmount = getDimAmount()
            w.attributes = lp
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        initView()
        initViews()
    }
}
