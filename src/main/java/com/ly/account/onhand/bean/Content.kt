/*
 * Immutable value grouping src, dst, rect, pasteImg, lineCount and points.
 */
package com.ly.account.onhand.bean

data class Content(
    val dst: String,
    val lineCount: Int,
    val pasteImg: String,
    val points: List<Point>,
    val rect: String,
    val src: String
)
