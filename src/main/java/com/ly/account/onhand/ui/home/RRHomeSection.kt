package com.ly.account.onhand.ui.home

import app.base.adapter.SectionEntity
import com.ly.account.onhand.bean.RRHomeBillBean

/**
 * 首页账单列表的一行：分组头是某一天（dailyBillDetail：日期、星期、当天收支），
 * 其余是那天的一笔账（userAccountBook）
 */
class RRHomeSection : SectionEntity {
    override val isHeader: Boolean
    var dailyBillDetail: RRHomeBillBean.DailyBillDetail? = null
    var userAccountBook: RRHomeBillBean.DailyBillDetail.UserAccountBook? = null

    constructor(isHeader: Boolean, dailyBillDetail: RRHomeBillBean.DailyBillDetail) {
        this.isHeader = isHeader
        this.dailyBillDetail = dailyBillDetail
    }

    constructor(userAccountBook: RRHomeBillBean.DailyBillDetail.UserAccountBook) {
        this.isHeader = false
        this.userAccountBook = userAccountBook
    }
}
