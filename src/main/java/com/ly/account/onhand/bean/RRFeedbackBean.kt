package com.ly.account.onhand.bean

/**
 * 意见反馈提交内容。
 */
data class RRFeedbackBean(
    var content: String = "", // 反馈内容
    var contactWay: String = "" // 联系方式
)
