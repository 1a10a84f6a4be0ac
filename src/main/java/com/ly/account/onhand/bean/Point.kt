package com.ly.account.onhand.bean

/**
 * Content 中的一个点坐标
 */
data class Point(
    val x: Int,
    val y: Int
)
