/*
 * Locks the app behind a 4-digit passcode entered on an on-screen keypad. Each digit tap appends
 * to input and redraws the dot row. The fourth digit triggers a comparison with the stored value,
 * which either closes the page or clears the input for a retry. The back key leaves the whole task
 * unless the caller opted out.
 */
package com.ly.account.onhand.ui.mine

import android.os.Bundle
import android.widget.TextView
import app.login.util.LoginHelper
import com.ly.account.onhand.R
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.SharedPreUtils
import com.ly.account.onhand.util.StatusBarUtil

/**
 * 隐私密码校验：数字键盘输入 4 位密码，和 SharedPreUtils 里的 "pass"（MainActivity 从服务端取回后保存）比较。
 * 正确关闭本页继续使用；错误提示并清空。从首页打开（formMain = 1）时返回键退出整个应用，不能绕过。
 */
class RRNumberPassActivity : BaseActivity() {
    // 校验模式（MainActivity 传 true）
    private var isCode = true
    // 1：应用启动时从首页打开
    private var formMain = 0
    /**
     * Digits typed so far; never longer than PASS_LENGTH.
     */
    private val input = StringBuilder()

    override fun setLayoutId(): Int {
        return R.layout.activity_number_pass
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.darkMode(this, true)
        // Without the extra the page acts in check mode, so back exits the app.
        isCode = intent.getBooleanExtra("isCode", true)
        formMain = intent.getIntExtra("formMain", 0)
        showDots()
    }

    override fun initData() {
        val keys = intArrayOf(
            R.id.tv_num_0, R.id.tv_num_1, R.id.tv_num_2, R.id.tv_num_3, R.id.tv_num_4,
            R.id.tv_num_5, R.id.tv_num_6, R.id.tv_num_7, R.id.tv_num_8, R.id.tv_num_9
        )
        // The ids are in digit order, so index i is the digit that key enters.
        for (i in keys.indices) {
            findViewById<TextView>(keys[i]).setOnClickListener { appendNumber(i) }
        }
        findViewById<TextView>(R.id.tv_num_delete).setOnClickListener {
            if (input.isNotEmpty()) {
                input.deleteCharAt(input.length - 1)
                showDots()
            }
        }
    }

    private fun appendNumber(number: Int) {
        if (input.length >= PASS_LENGTH) {
            return
        }
        input.append(number)
        showDots()
        // The check runs as soon as the last digit arrives, so there is no confirm button.
        if (input.length == PASS_LENGTH) {
            checkPass()
        }
    }

    private fun checkPass() {
        // Read on every check, so a value saved after the page opened is used.
        val pass = SharedPreUtils.getInstance().getParam("pass", "") as String
        if (input.toString() == pass) {
            finish()
        } else {
            LoginHelper.showToast("密码错误，请重新输入")
            // Clearing restarts entry from the first digit.
            input.setLength(0)
            showDots()
        }
    }

    private fun showDots() {
        val dots = StringBuilder()
        for (i in 0 until PASS_LENGTH) {
            // Filled dots for typed digits and hollow ones for the rest, e.g. two digits show
            // ●●○○.
            dots.append(if (i < input.length) "●" else "○")
        }
        findViewById<TextView>(R.id.tv_dots).text = dots
    }

    override fun onBackPressed() {
        // Leaving the check (started from the start screen) closes the whole app, so the bills stay
        // hidden.
        if (isCode || formMain == 1) {
            // finishAffinity closes this activity and all activities below it in the task.
            finishAffinity()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val PASS_LENGTH = 4
    }
}
