package com.ly.account.onhand.bean

/**
 * 登录状态事件（EventBus）：1 刚登录，-1 已退出，100 首页列表已刷新。
 */
class RRFromLoginMsg(var tag: Int)

/**
 * 用户信息事件（EventBus）：2 用户信息已刷新或登录失效。
 */
class RRUserBeanMsg(var tag: Int)
