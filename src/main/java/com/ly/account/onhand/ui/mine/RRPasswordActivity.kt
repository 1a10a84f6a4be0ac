/*
 * Lets a signed-in user set, change or turn off a numeric privacy password that the server holds.
 * initView draws the page from the locally stored "pass" value. initData then wires the buttons
 * and calls queryPass, which redraws the page from the server's answer. Saving and closing both go
 * through setPass, which writes to the server first and updates the local "pass" only after a 200
 * reply. A login-required reply from either request logs out and closes the page, and onDestroy
 * cancels both request jobs.
 */
package com.ly.account.onhand.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.login.util.LoginHelper
import com.ly.account.onhand.R
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.ObjectUtils
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.SharedPreUtils
import com.ly.account.onhand.util.StatusBarUtil
import com.ly.account.onhand.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 隐私密码设置（我的 → cl_pass，需已登录）：输入两次 4 位数字设置密码，或关闭密码。
 * 密码保存在服务端（setQuerySecurity，空字符串为关闭），本地 SharedPreUtils "pass" 同步更新。
 */
class RRPasswordActivity : BaseActivity() {
    /**
     * Kept so onDestroy can cancel the query. The CoroutineScope it runs in is not tied to the
     * activity, so nothing else stops it when the page closes.
     */
    private var querySecurityJob: Job? = null
    /**
     * Kept for the same reason as querySecurityJob: a save still running when the page is
     * destroyed is cancelled in onDestroy.
     */
    private var setSecurityJob: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_password
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        // A missing key reads as "", which shows the not-set state until queryPass answers.
        showState(SharedPreUtils.getInstance().getParam("pass", "") as String)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        // Runs after initView has drawn the local state, so the server's answer overwrites that
        // state when it arrives.
        queryPass()

        //保存密码
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_save_pass), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Trimmed, so spaces typed around the digits do not count against the length.
                val pass = findViewById<EditText>(R.id.et_pass).text.toString().trim()
                val passAgain = findViewById<EditText>(R.id.et_pass_again).text.toString().trim()
                // The whole string must be exactly PASS_LENGTH digits. With 4, "1234" passes,
                // while "12a4" and "123" fail. Because of this order, a badly formed entry reports
                // the format error before any mismatch.
                if (!pass.matches(Regex("\\d{${RRNumberPassActivity.PASS_LENGTH}}"))) {
                    LoginHelper.showToast("请输入${RRNumberPassActivity.PASS_LENGTH}位数字密码")
                    return
                }
                if (pass != passAgain) {
                    LoginHelper.showToast("两次输入的密码不一致")
                    return
                }
                setPass(pass)
            }
        })

        //关闭密码
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_close_pass), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // An empty string tells setPass to turn the password off.
                setPass("")
            }
        })
    }

    /**
     * Reads the password the server holds, so the page shows the real state even when "pass" was
     * not stored at this start.
     */
    private fun queryPass() {
        // Without a network the page silently keeps the local state and shows no toast.
        if (!isInternetAvailable()) {
            return
        }
        querySecurityJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = RRRetrofitClient(1).service.getQuerySecurity()
                if (response.code == 200) {
                    // A null data or password is stored as "", which shows the not-set state.
                    val pass = response.data?.privacyPassword ?: ""
                    SharedPreUtils.getInstance().setParam("pass", pass)
                    showState(pass)
                } else if (LoginHelper.isLoginRequiredError(response.code, response.message)) {
                    LoginHelper.logout(this@RRPasswordActivity)
                    finish()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * An empty pass turns the password off.
     */
    private fun setPass(pass: String) {
        if (!isInternetAvailable()) {
            LoginHelper.showToast("网络连接失败")
            return
        }
        // Shown before the launch. Both the reply path and the exception path dismiss it.
        showProgressDialog(R.string.waiting)
        setSecurityJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = RRRetrofitClient(1).service.setQuerySecurity(pass)
                // Dismissed before the code is checked, so every branch below leaves the dialog
                // closed.
                dismissProgressDialog()
                if (response.code == 200) {
                    // The local copy changes only after the server accepts the value.
                    SharedPreUtils.getInstance().setParam("pass", pass)
                    if (pass.isEmpty()) {
                        // Turning the password off also writes "isHand" as false.
                        SharedPreUtils.getInstance().setParam("isHand", false)
                        LoginHelper.showToast("隐私密码已关闭")
                    } else {
                        LoginHelper.showToast("隐私密码设置成功")
                    }
                    finish()
                } else {
                    if (LoginHelper.isLoginRequiredError(response.code, response.message)) {
                        LoginHelper.logout(this@RRPasswordActivity)
                        finish()
                    } else {
                        LoginHelper.showToast(response.message)
                    }
                }
            } catch (e: Exception) {
                dismissProgressDialog()
                // Shows the exception's text, and the page stays open so the user can retry.
                LoginHelper.showToast(e.toString())
            }
        }
    }

    private fun showState(pass: String) {
        // An empty pass counts as not set, since isNotEmpty is false for an empty CharSequence.
        val isSet = ObjectUtils.isNotEmpty(pass)
        findViewById<TextView>(R.id.tv_pass_state).text = if (isSet) "已设置隐私密码" else "未设置隐私密码"
        findViewById<TextView>(R.id.tv_save_pass).text = if (isSet) "修改密码" else "保存密码"
        // The close button appears only when a password exists, so setPass("") is reachable only
        // from the set state.
        findViewById<TextView>(R.id.tv_close_pass).visibility = if (isSet) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        querySecurityJob?.cancel()
        setSecurityJob?.cancel()
    }
}
