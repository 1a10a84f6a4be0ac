package com.ly.account.onhand.bean

import java.io.Serializable

/**
 * 单条账单：新增/编辑账单时提交，服务端返回保存后的账单（含 id）。
 */
class RRSingleBillBean : Serializable {
    /**
     * 0 marks a new bill; editing needs the id the server assigned.
     */
    var id: Long = 0 // 账目 id，新增时为 0
    var dailyBillId: Long = 0 // 所属天的 id
    var billName: String? = null // 记录名称（类别）
    var billAmount: String? = null // 金额
    var billDate: String? = null // 日期 yyyy-MM-dd
    /**
     * Nullable, and Gson omits null fields when serializing, so unset fields are not sent.
     */
    var billType: Int? = null // 1 收入 2 支出
    var billTypeName: String? = null // 收入 / 支出
    var remarks: String? = null // 备注：标签^z#bq备注$$##sbjz账本名
}
