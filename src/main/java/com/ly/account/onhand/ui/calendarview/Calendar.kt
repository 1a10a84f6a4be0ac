package com.ly.account.onhand.ui.calendarview

import java.io.Serializable

/**
 * 日历上的一天，month 为 1..12
 */
class Calendar(var year: Int, var month: Int, var day: Int) : Serializable {

    override fun equals(other: Any?): Boolean =
        other is Calendar && other.year == year && other.month == month && other.day == day

    override fun hashCode(): Int = (year * 100 + month) * 100 + day

    override fun toString(): String = "$year-${if (month < 10) "0$month" else month}-${if (day < 10) "0$day" else day}"
}
