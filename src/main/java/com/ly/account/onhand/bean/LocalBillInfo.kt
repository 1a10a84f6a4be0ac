/*
 * Serializable record pairing a bill's creation date with its RRHomeBillBean.
 */
package com.ly.account.onhand.bean

import java.io.Serializable

/**
 * 用于储存到本地的账单信息bean，其中date为账单创建日期
 *
 *
 */
class LocalBillInfo : Serializable {
    var date: String = "" //账单创建时间
        get() {
            return field
        }
        set(date) {
            field = date
        }
    var JZHomeBillBean: RRHomeBillBean? = null //对应位置的账单信息
    /**
     * Alias for JZHomeBillBean; all three names share one backing field.
     */
    var jzHomeBillBean: RRHomeBillBean? get() = JZHomeBillBean; set(value) { JZHomeBillBean = value }
    var jZHomeBillBean: RRHomeBillBean?
        @JvmName("getJZHomeBillBean2") get() = JZHomeBillBean
        @JvmName("setJZHomeBillBean2") set(value) { JZHomeBillBean = value }
}
