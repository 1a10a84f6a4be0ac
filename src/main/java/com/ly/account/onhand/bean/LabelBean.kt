package com.ly.account.onhand.bean

/**
 * 自定义账单新增标签bean类
 *
 *
 */
data class LabelBean(var labelContent: String) //标签内容
