/*
 * Serializable container for a nullable list of UserAccount records, each holding one bill's name,
 * amount, date, type and remarks.
 */
package com.ly.account.onhand.bean

import java.io.Serializable
import java.math.BigDecimal

class RRAllLocalBillCommitBean : Serializable {
    var userAccountBooks /* userAccountBooks */ // 数据列表
            : MutableList<UserAccount> ?= null

    class UserAccount {
        @JvmField var billName = "" // 记录名称
        /**
         * BigDecimal keeps the amount exact; null until set.
         */
        @JvmField var billAmount: BigDecimal? = null // 账目金额
        @JvmField var billDate = "" // 账目创建日期
        @JvmField var billType: Int? = null // 账目类型
        @JvmField var remarks = "" // 记录备注

        fun setBillName(billName: String) { this.billName = billName }
        fun setBillAmount(billAmount: BigDecimal?) { this.billAmount = billAmount }
        fun setBillDate(billDate: String) { this.billDate = billDate }
        fun setBillType(billType: Int?) { this.billType = billType }
        fun setRemarks(remarks: String) { this.remarks = remarks }
    }
}
