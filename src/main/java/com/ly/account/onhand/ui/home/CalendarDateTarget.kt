package com.ly.account.onhand.ui.home

/**
 * 日历弹窗选日期时要切换的首页
 */
class CalendarDateTarget(private val fragment: NewHomeFragment) {
    fun getFragment(): NewHomeFragment = fragment
}
