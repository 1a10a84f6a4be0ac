package com.ly.account.onhand.util

import android.os.SystemClock
import android.view.View

/**
 * 防止连续点击：同一个 View 在间隔时间内只响应第一次点击
 */
object RxUtils {
    private const val CLICK_INTERVAL = 1000L

    fun interface OnEvent {
        fun onEventClick()
    }

    /**
     * Replaces the view's click listener. Clicks within CLICK_INTERVAL ms after an accepted one
     * are dropped.
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        // One timestamp per call, so each view keeps its own interval.
        var lastClickTime = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // 0 means no click yet, so the first tap always goes through; elapsedRealtime does not
            // move with wall-clock changes.
            if (lastClickTime == 0L || now - lastClickTime >= CLICK_INTERVAL) {
                lastClickTime = now
                onEvent.onEventClick()
            }
        }
    }
}
