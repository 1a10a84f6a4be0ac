/*
 * Opens a year-month picker when the statistics screen's time control is tapped, creating the
 * dialog once and caching it on the fragment. The picked year and month are written back to the
 * fragment, shown in the tv_time label, and followed by a fresh data request.
 */
package com.ly.account.onhand.ui.statistics

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.onhand.accounttype.YearMonthDialog
import com.ly.account.onhand.R
import com.ly.account.onhand.util.RxUtils

class StatisticsEventListener(private val fragment: StatisticsFragment) : RxUtils.OnEvent {

    override fun onEventClick() {
        if (fragment.mSelectTimeDialog == null) {
            val activity: FragmentActivity = fragment.requireActivity()
            val isMonthMode: Boolean = fragment.statisticsMode == 2
            fragment.mSelectTimeDialog = YearMonthDialog(activity, isMonthMode, false)
        }
        // The listener is attached on every tap, not only when the dialog is first made.
        fragment.mSelectTimeDialog!!.setOnYearSelectListener(object : YearMonthDialog.OnYearSelectListener {
            override fun getYear(year: Int, month: Int, day: Int) {
                fragment.year = year
                fragment.monthly = month
                fragment.view!!.findViewById<TextView>(R.id.tv_time).setText((fragment.year.toString() + "年")
                        + fragment.monthly.toString() + "月")
                fragment.requestOutData()
            }
        })
        fragment.mSelectTimeDialog!!.show()
    }
}
