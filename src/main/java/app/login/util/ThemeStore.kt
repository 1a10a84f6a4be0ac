/*
 * Reads the saved theme style id from default MMKV under "theme", falling back to AppTheme.
 */
package app.login.util

import com.google.gson.Gson
import com.ly.account.onhand.R
import com.tencent.mmkv.MMKV

private const val KEY_THEME = "theme"
private val KEY_THEME_RES = R.style.AppTheme

// 未被使用的 Gson 懒加载实例
private val gson by lazy { Gson() }

fun getThemeRes(): Int = MMKV.defaultMMKV().getInt(KEY_THEME, KEY_THEME_RES)
