/*
 * Holds a bill label's normal icon, selected icon and name, all defaulted.
 */
package com.ly.account.onhand.bean

import com.ly.account.onhand.R

data class BillLabelBean(
    var billIcon: Int = R.mipmap.bg_fz,
    var billIconSelect: Int = R.mipmap.bg_fz_xz,
    var billName: String = "房租"
)
