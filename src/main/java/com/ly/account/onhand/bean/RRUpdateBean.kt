package com.ly.account.onhand.bean

/**
 * 检查更新请求：按 configKey 取配置。
 */
class RRUpdateRequest {
    var appSource: String? = null // 来源应用
    var channelName: String? = null // 渠道
    var configKey: String? = null // 配置键
}

/**
 * 配置结果：status 1 有效，configValue 为 JSON 字符串（RRUpdateInfoBean）。
 */
class RRUpdateBean {
    var configKey: String? = null // 配置键
    /**
     * JSON text that is parsed a second time into RRUpdateInfoBean.
     */
    var configValue: String? = null // 配置内容
    /**
     * Only 1 means the config is in effect.
     */
    var status: Int? = null // 状态
}

/**
 * 版本信息（configValue 解析得到）。
 */
class RRUpdateInfoBean {
    var versionId: String? = null // 版本号
    var versionBody: String? = null // 更新说明
    var downloadUrl: String? = null // 下载地址
    /**
     * Boxed, so an absent value stays null, distinct from false.
     */
    var mustUpdate: Boolean? = null // 是否强制更新
}
