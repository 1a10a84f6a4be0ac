package com.ly.account.onhand.ui.calendarview

/**
 * 日历上的一天，month 为 1..12
 */
class Calendar(var year: Int, var month: Int, var day: Int)
