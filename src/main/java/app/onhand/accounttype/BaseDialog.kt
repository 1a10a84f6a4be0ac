package app.onhand.accounttype

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

/**
 * 对话框基类：子类给出布局 getLayoutId()，在 initView()/initViews() 里找控件、设监听。
 * 窗口宽高按屏幕宽高的比例（比例 <= 0 时按内容包裹），位置由 getGravity() 决定。
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    private var contentView: View? = null
    private var exiting = false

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

    /** 布局上方/下方追加的视图，返回 View 时才追加 */
    open fun getHeaderView(): Any? = null

    open fun getFooterView(): Any? = null

    /** getLayoutId() 为 0 时显示的视图 */
    open fun getEmptyView(): Any? = null

    /** 显示、关闭时作用在内容视图上的动画，null 为无动画 */
    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    /** 不走 MVVM / MVP 的对话框返回 null */
    open fun getViewModelClass(): Class<*>? = null

    open fun getPresenterClass(): Class<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val body: View? = if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), null, false)
        } else {
            getEmptyView() as? View
        }
        val header = getHeaderView() as? View
        val footer = getFooterView() as? View
        val root: View = if (header == null && footer == null && body != null) {
            body
        } else {
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                listOfNotNull(header, body, footer).forEach { addView(it) }
            }
        }
        contentView = root
        setContentView(root)
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setGravity(getGravity())
            val dm = context.resources.displayMetrics
            val lp = w.attributes
            lp.width = if (getWidthRatio() > 0) (dm.widthPixels * getWidthRatio()).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = if (getHeightRatio() > 0) (dm.heightPixels * getHeightRatio()).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            lp.dimAmount = getDimAmount()
            w.attributes = lp
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        initView()
        initViews()
    }

    override fun onStart() {
        super.onStart()
        exiting = false
        getEnterAnimator()?.let {
            it.setTarget(contentView)
            it.start()
        }
    }

    override fun dismiss() {
        val exit = getExitAnimator()
        if (exit == null || contentView == null || !isShowing) {
            super.dismiss()
            return
        }
        // 退出动画播完再真正关闭，动画中的重复调用忽略
        if (exiting) return
        exiting = true
        exit.setTarget(contentView)
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exit.removeListener(this)
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
