package com.ly.account.onhand.bean

import java.io.Serializable
import java.math.BigDecimal

class RRAllLocalBillCommitBean : Serializable {
    var userAccountBooks /* userAccountBooks */ // 数据列表
            : List<UserAccount> ?= null

    /**
     * Not Serializable, so serializing a parent holding a non-empty list can fail at runtime.
     */
    class UserAccount {
        var billName = "" // 记录名称
        /**
         * BigDecimal keeps amounts exact; null means no amount was set.
         */
        var billAmount: BigDecimal? = null // 账目金额
        var billDate = "" // 账目创建日期
        var billType: Int? = null // 账目类型
        var remarks = "" // 记录备注
    }
}
