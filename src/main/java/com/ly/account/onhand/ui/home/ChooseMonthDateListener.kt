package com.ly.account.onhand.ui.home

import app.onhand.accounttype.CalendarDialog

/**
 * 首页日期点击弹出的日历里选中日期后，切换首页到该月（见 CalendarDateListener）
 */
internal class ChooseMonthDateListener(listener: ChooseMonthClickListener) :
    CalendarDialog.OnDateSelectListener by CalendarDateListener(CalendarDateTarget(listener.fragment))
