/*
 * Writes a picked date in two forms: display text with 年, 月 and 日 suffixes, and the activity's
 * billDate joined by hyphens.
 */
package com.ly.account.onhand.ui.home.bill

import android.widget.TextView
import app.onhand.accounttype.YearMonthDialog
import com.ly.account.onhand.R

class BillDateSelectListener(val outer: BillDateClickListener) : YearMonthDialog.OnYearSelectListener {
    override fun getYear(year: Int, month: Int, day: Int) {
        // Month and day below 10 get a leading zero, so month 3 and day 7 appear as 03 and 07 in
        // both strings.
        outer.activity.findViewById<TextView>(R.id.tv_time).text = "${year}年${if (month < 10) "0" + month else month}" +
                "月${if (day < 10) "0" + day else day}日"
        outer.activity.billDate = "${year}-${if (month < 10) "0" + month else month}" +
                "-${if (day < 10) "0" + day else day}"
    }

}
