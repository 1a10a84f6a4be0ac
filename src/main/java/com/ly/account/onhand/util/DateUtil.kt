package com.ly.account.onhand.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object DateUtil {
    /**
     * Returns the date moved by the given number of days; negative goes back, e.g. -30.
     */
    fun appendTime(date: Date, days: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Adding past a month end rolls over, e.g. the 31st of January plus 1 gives the 1st of
        // February.
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return calendar.time
    }

    /**
     * Days from start to end, both "yyyy-MM-dd"; negative when end is before start.
     */
    fun getIntervalDays2(start: CharSequence, end: CharSequence): Long {
        val startDate = strToDate(start.toString(), "yyyy-MM-dd")
        val endDate = strToDate(end.toString(), "yyyy-MM-dd")
        // Both ends are shifted midnights, so the difference is whole days, e.g. the 1st to the
        // 5th of a month gives 4.
        return (dayStart(endDate) - dayStart(startDate)) / (24 * 60 * 60 * 1000L)
    }

    /**
     * Throws ParseException when the text does not match the pattern.
     */
    fun strToDate(str: String, pattern: String): Date {
        return SimpleDateFormat(pattern, Locale.getDefault()).parse(str)!!
    }

    // Midnight in UTC terms of the local date, so a daylight-saving shift can't cut a day short.
    private fun dayStart(date: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return date.time + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
    }
}
