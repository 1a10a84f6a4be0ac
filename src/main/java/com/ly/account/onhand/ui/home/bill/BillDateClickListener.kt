/*
 * Opens the date dialog, building it on the first click and keeping it on the activity. A new
 * select listener is set on every click.
 */
package com.ly.account.onhand.ui.home.bill

import app.onhand.accounttype.YearMonthDialog
import com.ly.account.onhand.util.RxUtils

class BillDateClickListener(val activity:NewAppendBillActivity) : RxUtils.OnEvent {
    override fun onEventClick() {
        if (activity.mSelectTimeDialog == null)
            activity.mSelectTimeDialog = YearMonthDialog(activity, true, true)
        activity.mSelectTimeDialog!!.setOnYearSelectListener(BillDateSelectListener(this))
        activity.mSelectTimeDialog!!.show()
    }

}
