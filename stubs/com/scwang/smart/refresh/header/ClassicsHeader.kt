// Stand-in for the SmartRefreshLayout library (com.scwang.smart.refresh): ClassicsHeader, a plain
// text view above the content that tells the pull-down state.
package com.scwang.smart.refresh.header

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClassicsHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var showLastTime = true
    /**
     * The time is kept in memory only here; the library's header saves it in shared preferences.
     */
    private var lastTime: Date? = null
    private var state = SmartRefreshLayout.STATE_IDLE

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#666666"))
        textSize = 14f
        showState()
    }

    /** Whether a second line tells when the last refresh finished. */
    fun 鱅爩鼕颱鬚鼕(enable: Boolean): ClassicsHeader {
        showLastTime = enable
        showState()
        return this
    }

    /** The layout reports each state change of the pull-down here. */
    internal fun onStateChanged(newState: Int) {
        if (state == SmartRefreshLayout.STATE_REFRESHING && newState != state) {
            lastTime = Date()
        }
        state = newState
        showState()
    }

    private fun showState() {
        val line = when (state) {
            SmartRefreshLayout.STATE_RELEASE -> "释放立即刷新"
            SmartRefreshLayout.STATE_REFRESHING -> "正在刷新..."
            SmartRefreshLayout.STATE_FINISHED -> "刷新完成"
            else -> "下拉可以刷新"
        }
        val time = lastTime
        text = if (showLastTime && time != null) {
            line + "\n上次更新 " + SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(time)
        } else {
            line
        }
    }
}
