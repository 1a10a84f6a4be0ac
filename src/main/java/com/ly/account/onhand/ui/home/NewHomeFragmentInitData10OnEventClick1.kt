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
internal class NewHomeFragmentInitData10OnEventClick1(val initData10: NewHomeFragmentInitData10) :
    CalendarDialog.OnDateSelectListener {
    override fun getDate(year: Int, month: Int, day: Int) {
        initData10.getFragment()
            .view!!.findViewById<CalendarView>(R.id.calendarView)
            .scrollToCalendar(year, month, day)
        // The month is zero-padded to two digits. For example, year 2023 and month 5 give
        // "2023-05", the same form that is later shown in tv_home_date.
        initData10.getFragment()
            .chooseMonth = "$year-" + "${if (month < 10) "0$month" else month}"
        val textView =
            initData10.getFragment().view!!
                .findViewById<TextView>(R.id.tv_home_date)
        textView.text = initData10.getFragment()
            .chooseMonth
        // Logged-in users reload the month from the network. Others reload local data.
        if (LoginHelper.isLoggedIn()) {
            //账号已登录（加载网络数据）
            if (isInternetAvailable()) {
                initData10.getFragment()
                    .showProgressDialog(2131755085)
                // Refresh and load-more are turned off before the reload so that a pull gesture
                // cannot start a second load on top of it.
                initData10.getFragment().isRefresh = false
                initData10.getFragment()
                    .isLoadMore = false
                initData10.getFragment().requestData()
            } else {
                LoginHelper.showToast(
                    "网络连接失败"
                )
            }
        } else {
            //账号未登录（加载本地数据）
            initData10.getFragment().isRefresh = false
            initData10.getFragment()
                .isLoadMore = false

            initData10.getFragment()
                .refreshLocalData()

        }
    }
}
