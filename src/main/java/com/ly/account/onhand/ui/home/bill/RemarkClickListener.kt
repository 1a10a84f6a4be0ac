/*
 * Opens the remark dialog. It is built once from the activity's editRemark and editLabel, then
 * kept for reuse.
 */
package com.ly.account.onhand.ui.home.bill

import app.onhand.accounttype.RemarkInputDialog2
import com.ly.account.onhand.util.RxUtils

class RemarkClickListener(val activity:NewAppendBillActivity) : RxUtils.OnEvent {
    override fun onEventClick() {
        if (activity.mInputRemarkDialog == null)
            activity.mInputRemarkDialog = RemarkInputDialog2(activity, activity.editRemark, activity.editLabel)
        activity.mInputRemarkDialog!!.setOnRemarkListener(RemarkInputListener(this))
        // showNow adds the dialog fragment at once through the activity's fragment manager, under
        // the tag mInputRemarkDialog.
        activity.mInputRemarkDialog!!.showNow(activity.supportFragmentManager, "mInputRemarkDialog")
    }

}
