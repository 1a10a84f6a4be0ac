/*
 * Holds a display label's type text and whether its delete mark shows.
 */
package com.ly.account.onhand.bean

/**
 * 用于展示的账本分类标签bean类
 *
 *
 */
class BillType {
    var billType: String? = "标准账本" //记账类型
        get() {
            return field
        }
        /**
         * JVM rename avoids clashing with setBillType below.
         */
        @JvmName("setBillTypeValue")
        set(billType) {
            field = billType
        }
    fun setBillType(billType: String?) { this.billType = billType }
    var isshowDeleta = false //是否显示x
}
