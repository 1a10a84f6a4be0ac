// Stand-in for the SmartRefreshLayout library (com.scwang.smart.refresh): ClassicsFooter, a plain
// text view below the content that tells the pull-up state.
package com.scwang.smart.refresh.footer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * This stub is text only, unlike the library's footer, which also shows arrow and progress icons.
 */
class ClassicsFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#666666"))
        textSize = 14f
        onStateChanged(SmartRefreshLayout.STATE_IDLE)
    }

    /** The layout reports each state change of the pull-up here. */
    internal fun onStateChanged(state: Int) {
        text = when (state) {
            SmartRefreshLayout.STATE_RELEASE -> "释放立即加载"
            SmartRefreshLayout.STATE_LOADING -> "正在加载..."
            SmartRefreshLayout.STATE_FINISHED -> "加载完成"
            else -> "上拉加载更多"
        }
    }
}
