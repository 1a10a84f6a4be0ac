package com.ly.account.onhand.bean

/**
 * 功能：首页账单bean类
 *
 */
data class DateBeanItem(
    val billAmount: Double, //账单金额
    val billDate: String, //账单创建日期
    val billName: String, //账单名称
    val billType: Int, //账单类型
    val billTypeName: String,
    val remarks: String, //备注信息
)
