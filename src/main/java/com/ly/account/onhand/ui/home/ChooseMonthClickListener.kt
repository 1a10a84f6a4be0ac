/*
 * Opens a month picker on a click event, logging an analytics event first. The dialog is built
 * once from the year and month read out of tv_home_date, then reused. Each open attaches a new
 * date listener, shows the dialog and scrolls it to the year and month the label currently
 * displays.
 */
package com.ly.account.onhand.ui.home

import android.widget.TextView
import app.onhand.accounttype.CalendarDialog
import com.ly.account.onhand.R
import com.ly.account.onhand.util.RxUtils
import com.umeng.analytics.MobclickAgent

class ChooseMonthClickListener(val fragment: NewHomeFragment) : RxUtils.OnEvent {

    override fun onEventClick() {
        MobclickAgent.onEvent(fragment.activity, "chooseMonth")
        // tv_home_date starts with the four-digit year; the month follows after one separator character
        if (fragment.mSelectDateDialog == null) {
            fragment.mSelectDateDialog = CalendarDialog(
                fragment.requireActivity(),
                fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().substring(0, 4),
                fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim()
                    .substring(5, fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().length)
            )
        }
        fragment.mSelectDateDialog!!.setDateListener(ChooseMonthDateListener(this))
        fragment.mSelectDateDialog!!.show()
        // The label is re-read here because the constructor arguments only reflect the date at
        // first creation, so this keeps a reused dialog in step with later date changes.
        fragment.mSelectDateDialog!!.scrollToYearMonth(
            fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().substring(0, 4),
            fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim()
                .substring(5, fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().length)
        )
    }

}
