/*
 * Each call forwards unchanged to LoginHelper; isLoginExpired, for example, returns
 * LoginHelper.isLoginRequiredError for the same code and message.
 */
package com.app.base.core.util

import androidx.fragment.app.FragmentActivity
import app.login.util.LoginHelper

/**
 * 提示与登录状态，同 LoginHelper
 */
object ToastUtil {
    fun setToastCenter(message: String) = LoginHelper.showToast(message)

    fun isLoginExpired(code: Int, msg: String): Boolean = LoginHelper.isLoginRequiredError(code, msg)

    fun toLogin(activity: FragmentActivity) = LoginHelper.startLogin(activity)

    fun isLoggedIn(): Boolean = LoginHelper.isLoggedIn()
}
