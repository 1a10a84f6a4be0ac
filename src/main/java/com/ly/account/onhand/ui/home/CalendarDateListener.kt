/*
 * Moves the home screen to the month of a date picked in the calendar dialog: it scrolls the
 * fragment's calendar view to that date, stores and shows the month as a "year-MM" string, then
 * reloads bills. Logged-in users get a network request, or only a toast when offline; logged-out
 * users get local data. All state lives on the fragment from target.getFragment(), whose view must
 * be non-null here or `!!` throws.
 */
package com.ly.account.onhand.ui.home

import android.widget.TextView
import app.onhand.accounttype.CalendarDialog
import app.login.util.LoginHelper
import com.ly.account.onhand.R
import com.ly.account.onhand.ui.calendarview.CalendarView
import com.ly.account.onhand.util.isInternetAvailable

/**
 * 日历弹窗选中日期后切换首页月份
 */
internal class CalendarDateListener(val target: CalendarDateTarget) :
    CalendarDialog.OnDateSelectListener {
    override fun getDate(year: Int, month: Int, day: Int) {
        target.getFragment()
            .view!!.findViewById<CalendarView>(R.id.calendarView)
            .scrollToCalendar(year, month, day)
        // Month is zero-padded to two digits, so month 3 gives "…-03" while 11 stays "…-11"; this
        // string is also what the month request later sends.
        target.getFragment()
            .chooseMonth = "$year-" + "${if (month < 10) "0$month" else month}"
        val textView =
            target.getFragment().view!!
                .findViewById<TextView>(R.id.tv_home_date)
        textView.text = target.getFragment()
            .chooseMonth
        if (LoginHelper.isLoggedIn()) {
            //账号已登录（加载网络数据）
            if (isInternetAvailable()) {
                target.getFragment()
                    .showProgressDialog(R.string.waiting)
                // Both flags are cleared before the load call so it runs as a plain reload rather
                // than a refresh or paging step.
                target.getFragment().isRefresh = false
                target.getFragment()
                    .isLoadMore = false
                target.getFragment().requestData()
            } else {
                // Calendar and label have already moved to the new month, but no data is reloaded
                // in this branch.
                LoginHelper.showToast(
                    "网络连接失败"
                )
            }
        } else {
            //账号未登录（加载本地数据）
            target.getFragment().isRefresh = false
            target.getFragment()
                .isLoadMore = false

            target.getFragment()
                .refreshLocalData()

        }
    }
}
