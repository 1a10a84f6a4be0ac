/*
 * Shows a remark from the dialog in the remark view. isLabel is set only when the remark holds the
 * marker, and is emptied otherwise.
 */
package com.ly.account.onhand.ui.home.bill

import android.widget.TextView
import app.onhand.accounttype.RemarkInputDialog2
import com.ly.account.onhand.R

class RemarkInputListener(val outer: RemarkClickListener) : RemarkInputDialog2.OnRemarkListener {
    override fun getRemark(remark: String) {
        // The full remark is kept in isLabel, and each marker is shown as a slash, so a^z#bqb
        // displays as a/b.
        if (remark.contains("^z#bq")) {
            outer.activity.isLabel = remark
            outer.activity.findViewById<TextView>(R.id.tv_remark).text = remark.replace("^z#bq", "/")
        } else if (remark.isNotEmpty()) {
            outer.activity.isLabel = ""
            outer.activity.findViewById<TextView>(R.id.tv_remark).text = remark
        } else {
            outer.activity.isLabel = ""
            outer.activity.findViewById<TextView>(R.id.tv_remark).text = outer.activity.isLabel
        }

    }

}
