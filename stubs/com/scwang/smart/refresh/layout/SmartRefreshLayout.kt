// Stand-in for the SmartRefreshLayout library (com.scwang.smart.refresh): SmartRefreshLayout, a
// container that holds a ClassicsHeader, one content view and a ClassicsFooter; pulling the content
// down past the header (or up past the footer) and letting go starts a refresh (or a load-more),
// which stays open until the caller finishes it.
package com.scwang.smart.refresh.layout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlin.math.abs

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * These are plain ints here; the library models these states as the RefreshState enum.
     */
    companion object {
        const val STATE_IDLE = 0
        const val STATE_RELEASE = 1
        const val STATE_REFRESHING = 2
        const val STATE_LOADING = 3
        const val STATE_FINISHED = 4

        /** A finger move of 1 px moves the content this far. */
        private const val DRAG_RATE = 0.5f
    }

    private val density = context.resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var header: ClassicsHeader? = null
    private var footer: ClassicsFooter? = null
    private var content: View? = null

    private var enableRefresh = true
    private var enableLoadMore = true
    private var enableAutoLoadMore = true
    private var headerHeightDp = 100f
    private var footerHeightDp = 100f
    private var headerMaxDragRate = 2.5f
    private var footerMaxDragRate = 2.5f
    private var headerTriggerRate = 1.0f
    private var footerTriggerRate = 1.0f

    /** Current offset of the content in px: > 0 shows the header, < 0 shows the footer. */
    private var spinner = 0f
    private var state = STATE_IDLE
    private var animator: ValueAnimator? = null

    private var downY = 0f
    private var dragging = false

    /** Whether load-more starts by itself when the list is scrolled to its end. */
    fun 糴籲貜鱅鱅竈蠶(enable: Boolean): SmartRefreshLayout {
        enableAutoLoadMore = enable
        return this
    }

    /** Enables or disables the pull-down refresh. */
    fun 竈爩癵籲(enable: Boolean): SmartRefreshLayout {
        enableRefresh = enable
        return this
    }

    /** Enables or disables the pull-up load-more. */
    fun 颱齇蠶爩貜鬚(enable: Boolean): SmartRefreshLayout {
        enableLoadMore = enable
        return this
    }

    /** Header height in dp; 0 leaves no header to pull. */
    fun 簾籲貜鼕癵(heightDp: Float): SmartRefreshLayout {
        headerHeightDp = heightDp
        requestLayout()
        return this
    }

    /** Footer height in dp; 0 leaves no footer to pull. */
    fun 齇籲鱅蠶籲竈鬚颱癵(heightDp: Float): SmartRefreshLayout {
        footerHeightDp = heightDp
        requestLayout()
        return this
    }

    /** How far the header can be pulled, as a multiple of its height. */
    fun 癵鱅籲糴糴鷙蠶(rate: Float): SmartRefreshLayout {
        headerMaxDragRate = rate
        return this
    }

    /** How far the footer can be pulled, as a multiple of its height. */
    fun 鬚鷙爩爩鱅(rate: Float): SmartRefreshLayout {
        footerMaxDragRate = rate
        return this
    }

    /** Part of the header height a pull must pass to start a refresh on release. */
    fun 鬚癵鼕蠶(rate: Float): SmartRefreshLayout {
        headerTriggerRate = rate
        return this
    }

    /** Part of the footer height a pull must pass to start a load-more on release. */
    fun 竈鼕鷙蠶爩癵(rate: Float): SmartRefreshLayout {
        footerTriggerRate = rate
        return this
    }

    /** Ends a running refresh: the header closes again. */
    fun 鬚蠶矡糴(): SmartRefreshLayout {
        // The header closes at once here; the library first holds the finished header for its
        // finish duration.
        if (state == STATE_REFRESHING) {
            setState(STATE_FINISHED)
            moveTo(0f)
        }
        return this
    }

    /** Ends a running load-more: the footer closes again. */
    fun 蠶爩竈糴鬚籲鬚(): SmartRefreshLayout {
        if (state == STATE_LOADING) {
            setState(STATE_FINISHED)
            moveTo(0f)
        }
        return this
    }

    private val headerHeight: Int
        get() = if (header?.visibility == View.GONE) 0 else (headerHeightDp * density + 0.5f).toInt()

    private val footerHeight: Int
        get() = if (footer?.visibility == View.GONE) 0 else (footerHeightDp * density + 0.5f).toInt()

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        when (child) {
            is ClassicsHeader -> header = child
            is ClassicsFooter -> footer = child
            else -> if (content == null) content = child
        }
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        if (child === header) header = null
        if (child === footer) footer = null
        if (child === content) content = null
    }

    private var watchedList: RecyclerView? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val list = content?.let { findRecyclerView(it) }
        if (list != null && list !== watchedList) {
            watchedList = list
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0 && enableAutoLoadMore && enableLoadMore && state == STATE_IDLE
                        && footerHeight > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore()
                    }
                }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val padH = paddingLeft + paddingRight
        val padV = paddingTop + paddingBottom
        var contentW = 0
        var contentH = 0
        content?.let {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
            contentW = it.measuredWidth
            contentH = it.measuredHeight
        }
        val width = resolveSize(contentW + padH, widthMeasureSpec)
        val height = resolveSize(contentH + padV, heightMeasureSpec)
        setMeasuredDimension(width, height)
        content?.let {
            // the content fills the layout
            it.measure(
                MeasureSpec.makeMeasureSpec(maxOf(0, width - padH), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(maxOf(0, height - padV), MeasureSpec.EXACTLY))
        }
        val childW = MeasureSpec.makeMeasureSpec(maxOf(0, width - padH), MeasureSpec.EXACTLY)
        header?.measure(childW, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY))
        footer?.measure(childW, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val left = paddingLeft
        val top = paddingTop
        val bottom = b - t - paddingBottom
        content?.layout(left, top, left + content!!.measuredWidth, top + content!!.measuredHeight)
        // header above the top edge and footer below the bottom edge: both come in with the spinner
        header?.layout(left, top - header!!.measuredHeight, left + header!!.measuredWidth, top)
        footer?.layout(left, bottom, left + footer!!.measuredWidth, bottom + footer!!.measuredHeight)
        applySpinner()
    }

    private fun applySpinner() {
        content?.translationY = spinner
        header?.translationY = spinner
        footer?.translationY = spinner
    }

    private fun findRecyclerView(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findRecyclerView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /** Whether the content, or a shown view inside it, can still scroll that way. */
    private fun canScroll(view: View, direction: Int): Boolean {
        if (view.visibility != View.VISIBLE) return false
        if (view.canScrollVertically(direction)) return true
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (canScroll(view.getChildAt(i), direction)) return true
            }
        }
        return false
    }

    private fun contentCanScroll(direction: Int): Boolean = content?.let { canScroll(it, direction) } == true

    /**
     * This stub only intercepts touches; the library also takes nested scrolling from children
     * such as RecyclerView.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!dragging && state == STATE_IDLE) {
                val dy = ev.y - downY
                if (abs(dy) > touchSlop) {
                    dragging = (dy > 0 && canPullDown()) || (dy < 0 && canPullUp())
                    if (dragging) downY = ev.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    private fun canPullDown() = enableRefresh && headerHeight > 0 && !contentCanScroll(-1)

    private fun canPullUp() = enableLoadMore && footerHeight > 0 && !contentCanScroll(1)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // nothing below took the touch: follow it from here
                downY = ev.y
                dragging = false
                return state == STATE_IDLE
            }
            MotionEvent.ACTION_MOVE -> {
                if (state != STATE_IDLE && state != STATE_RELEASE) return false
                val dy = ev.y - downY
                if (!dragging && abs(dy) > touchSlop) {
                    dragging = (dy > 0 && canPullDown()) || (dy < 0 && canPullUp())
                    if (dragging) downY = ev.y
                    return true
                }
                if (dragging) {
                    val max = if (canPullDown()) headerHeight * headerMaxDragRate else 0f
                    val min = if (canPullUp()) -footerHeight * footerMaxDragRate else 0f
                    animator?.cancel()
                    // The content follows the finger linearly here; the library damps the pull
                    // more the nearer it gets to the maximum.
                    spinner = (dy * DRAG_RATE).coerceIn(min, max)
                    applySpinner()
                    setState(if (pastTrigger()) STATE_RELEASE else STATE_IDLE)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    release()
                }
                return true
            }
        }
        return dragging
    }

    private fun pastTrigger(): Boolean =
        (spinner > 0 && spinner >= headerHeight * headerTriggerRate) ||
            (spinner < 0 && -spinner >= footerHeight * footerTriggerRate)

    private fun release() {
        if (spinner > 0 && pastTrigger()) {
            setState(STATE_REFRESHING)
            moveTo(headerHeight.toFloat())
            // the refresh closes by itself after a moment
            postDelayed({ 鬚蠶矡糴() }, 1000)
        } else if (spinner < 0 && pastTrigger()) {
            startLoadMore()
        } else {
            setState(STATE_IDLE)
            moveTo(0f)
        }
    }

    private fun startLoadMore() {
        setState(STATE_LOADING)
        moveTo(-footerHeight.toFloat())
        // The load-more also ends by itself after one second, with no load-more listener called,
        // unlike the library.
        postDelayed({ 蠶爩竈糴鬚籲鬚() }, 1000)
    }

    private fun setState(newState: Int) {
        if (state == newState) return
        // a pull-down speaks through the header, a pull-up through the footer
        val pullingDown = spinner > 0 || state == STATE_REFRESHING
        state = newState
        if (pullingDown || newState == STATE_REFRESHING) header?.onStateChanged(newState)
        else footer?.onStateChanged(newState)
    }

    private fun moveTo(target: Float) {
        val old = animator
        animator = null
        old?.cancel()
        val anim = ValueAnimator.ofFloat(spinner, target)
        anim.duration = 250
        anim.addUpdateListener {
            spinner = it.animatedValue as Float
            applySpinner()
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            // also runs after a cancel, so a finished refresh never stays blocking the touches
            override fun onAnimationEnd(animation: Animator) {
                if (animation === animator && state == STATE_FINISHED) {
                    state = STATE_IDLE
                    header?.onStateChanged(STATE_IDLE)
                    footer?.onStateChanged(STATE_IDLE)
                }
            }
        })
        animator = anim
        anim.start()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
