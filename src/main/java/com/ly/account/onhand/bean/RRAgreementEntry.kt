package com.ly.account.onhand.bean

/**
 * All fields are nullable with null defaults, so absent keys leave them null.
 */
class RRAgreementEntry {
    var channel /* channel */ // 渠道
            : String ?= null
    var protocolType /* protocolType */ // 协议类型
            : Int ?= null
    var protocolUrl /* protocolUrl */ // 协议链接
            : String ?= null
    var appSource /* appSource */ // 来源应用
            : String ?= null
}
