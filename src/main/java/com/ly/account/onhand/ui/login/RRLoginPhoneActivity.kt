/*
 * Logs a user in with a phone number and an SMS code. Both buttons validate the input and
 * connectivity, then launch a main-thread coroutine that calls LoginRepository; error display for
 * both goes through showRequestError. A successful login stores the phone, token and user, posts
 * RRFromLoginMsg(1) and closes the page. Both jobs are cancelled in onDestroy.
 */
package com.ly.account.onhand.ui.login

import android.os.Bundle
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.account.onhand.repository.LoginRepository
import app.login.core.common.util.UserCache
import app.login.util.LoginHelper
import app.login.util.isValidPhone
import app.repository.datasource.JZRemoteDataSource
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.RRFromLoginMsg
import com.ly.account.onhand.bean.base.ResultData
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.MmkvUtil
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.SPUtils
import com.ly.account.onhand.util.StatusBarUtil
import com.ly.account.onhand.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 手机号 + 短信验证码登录（LoginHelper 带 extra "fromTag" 打开）。
 * 登录成功后保存手机号、token 和用户信息，发 RRFromLoginMsg(1)：首页上传本地账单后从服务端刷新，
 * 我的页刷新头部。
 */
class RRLoginPhoneActivity : BaseActivity() {
    /**
     * Held only so onDestroy can cancel it; each tap replaces the reference.
     */
    private var smsJob: Job? = null
    private var loginJob: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_login_phone
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }

        //获取验证码
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_get_code), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The number is trimmed before validation, so surrounding spaces don't fail the
                // check.
                val phone = getPhone()
                if (!isValidPhone(phone)) {
                    LoginHelper.showToast("请输入正确的手机号")
                    return
                }
                if (!isInternetAvailable()) {
                    LoginHelper.showToast("网络连接失败")
                    return
                }
                // The request body carries only the phone key.
                val map = mutableMapOf<String, Any?>()
                map["phone"] = phone
                // The data source toasts "短信发送成功" or the server message itself; only a
                // request that never reached the server is reported here.
                smsJob = CoroutineScope(Dispatchers.Main).launch {
                    val result = LoginRepository(JZRemoteDataSource()).getSMS(map)
                    if (result is ResultData.Error) {
                        showRequestError(result.exception)
                    }
                }
            }
        })

        //登录
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_login), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val phone = getPhone()
                val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
                if (!isValidPhone(phone)) {
                    LoginHelper.showToast("请输入正确的手机号")
                    return
                }
                if (code.isEmpty()) {
                    LoginHelper.showToast("请输入验证码")
                    return
                }
                if (!isInternetAvailable()) {
                    LoginHelper.showToast("网络连接失败")
                    return
                }
                val map = mutableMapOf<String, Any?>()
                map["phone"] = phone
                map["code"] = code
                // Shown before launch and dismissed as soon as the call returns, whatever the
                // outcome.
                showProgressDialog(R.string.waiting)
                loginJob = CoroutineScope(Dispatchers.Main).launch {
                    val result = LoginRepository(JZRemoteDataSource()).login(map)
                    dismissProgressDialog()
                    if (result is ResultData.Success) {
                        val user = result.data
                        // The phone is the logged-in flag, so it is stored first; the token and the
                        // cached user follow before anyone is told.
                        MmkvUtil.set("phone", phone)
                        // A success without a user object stores an empty token.
                        SPUtils.getInstance().put("token", user?.token ?: "")
                        UserCache.getInstance().userBean = user
                        LoginHelper.showToast("登录成功")
                        EventBus.getDefault().post(RRFromLoginMsg(1))
                        finish()
                    } else if (result is ResultData.Error) {
                        // A wrong code was already shown with the server's message by the data
                        // source.
                        showRequestError(result.exception)
                    }
                }
            }
        })
    }

    private fun getPhone(): String {
        return findViewById<EditText>(R.id.et_phone).text.toString().trim()
    }

    /**
     * Server refusals come back as "Failed to ..." errors whose message the data source already
     * showed; any other exception (no connection, bad reply) is shown here.
     */
    private fun showRequestError(e: Exception) {
        // With a null message the check yields null rather than true, so those errors are shown as
        // well; toString() shows the exception class along with its message.
        if (e.message?.startsWith("Failed to") != true) {
            LoginHelper.showToast(e.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both scopes live outside the activity lifecycle, so cancelling here keeps their results
        // from reaching a finished screen.
        smsJob?.cancel()
        loginJob?.cancel()
    }
}
