/*
 * Shows the second confirmation screen for deleting the user's account, and wipes local login and
 * bill data once the server accepts the deletion. initView sets up the status bar and the warning
 * text. initData makes the back and abandon buttons close the screen and makes the confirm button
 * open a LogoutConfirmDialog. Accepting that dialog launches the request in a main-dispatcher
 * coroutine, whose Job is kept in cancelAccountJob so onDestroy can cancel it. On code 200 the
 * stored phone, token, cached user and shared preferences are cleared, RRFromLoginMsg(-1) is
 * posted, result 1000 is set and the screen finishes; other codes either restart login or show the
 * server message.
 */
package com.ly.account.onhand.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ly.account.onhand.R
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.SpanUtils
import com.ly.account.onhand.util.StatusBarUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.RRFromLoginMsg
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.MmkvUtil
import com.ly.account.onhand.util.isInternetAvailable
import com.ly.account.onhand.util.SPUtils
import com.ly.account.onhand.util.SharedPreUtils
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import shared.lib.base.common.dialog.LogoutConfirmDialog
import app.login.util.LoginHelper
import app.login.core.common.util.UserCache

class RRLogoutAccount2Activity : BaseActivity() {

    /**
     * Holds the running deletion request so onDestroy can cancel it; it stays null until the user
     * confirms in the dialog.
     */
    private var cancelAccountJob: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_logout_account2
    }

    override fun initView(savedInstanceState: Bundle?) {
        //状态栏
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_title))
        StatusBarUtil.darkMode(this, true)

        // Builds the warning text with the warning icon placed in front of the message.
        SpanUtils.with(findViewById<TextView>(R.id.tv_hint))
            .appendImage(R.mipmap.ic_logout_warning)
            .append("为防止误操作，请再次确认是否注销账号并确 认注销后的影响。在此善意提醒，注销账号为不可恢复的操作，建议在最终确定注销前自行备份本账号相 关的所有信息，并请再次确认与账号相关的所有服务均已进行妥善处理。注销账号后将无法再使用本账号，也将无法找回您记账账户中任何内容或信息(即使你使用相同的手机号码或微信再次注册并使用手边记账)包括但不限于:")
            .create()
    }

    override fun initData() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Abandoning closes the screen just like the back arrow, sending nothing.
        findViewById<TextView>(R.id.tv_abandon).setOnClickListener {
            finish()
        }

        //注销账号
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_sure),object :RxUtils.OnEvent{
            override fun onEventClick() {
                // Deletion only starts from the dialog's sure callback, so tapping the confirm
                // button alone sends no request.
                LogoutConfirmDialog(this@RRLogoutAccount2Activity).let {
                    it.setOnSureListener(object :LogoutConfirmDialog.OnSureListener{
                        override fun sure() {
                            // When offline, no coroutine is launched and the user only gets a
                            // network failure toast.
                            if (isInternetAvailable()){
                                MobclickAgent.onEvent(this@RRLogoutAccount2Activity,"logoutAccount")

                                ////获取Token
                                val token = SPUtils.getInstance().getString("token", "")

                                // Runs on the main dispatcher, so the toasts, setResult and finish
                                // in the result handling happen on the UI thread.
                                cancelAccountJob = CoroutineScope(Dispatchers.Main).launch {
                                    try {
                                        val result = RRRetrofitClient(1).service.postLogoutAccount(token)
                                        dismissProgressDialog()
                                        if (result.code == 200) {
                                            LoginHelper.showToast("注销账户成功")
                                            // Phone, token and cached user are cleared before the
                                            // event is posted, so handlers of RRFromLoginMsg(-1)
                                            // already find the session gone.
                                            MmkvUtil.set("phone","")
                                            SPUtils.getInstance().put("token","")
                                            UserCache.getInstance().userBean = null
                                            EventBus.getDefault().let {
                                                it.post(
                                                    RRFromLoginMsg(
                                                        -1
                                                    )
                                                )
                                            }

                                            SharedPreUtils.getInstance().clearAllData()

                                            // Result code 1000 with the incoming intent is set for
                                            // a caller that started this screen for a result.
                                            setResult(1000, intent)

                                            //获取用户信息
                                            LoginHelper.fetchUserBean()

                                            // Resets BillUtils' bill list, bill types and labels
                                            // so no bookkeeping data of the deleted account stays
                                            // behind.
                                            BillUtils.setBillList(emptyList())

                                            BillUtils.clearBillType()

                                            BillUtils.clearBillLabel()
                                            finish()
                                        } else {
                                            // A failure code that LoginHelper.isTokenInvalid
                                            // accepts sends the user to login; any other failure
                                            // shows the server's message.
                                            if (LoginHelper.isTokenInvalid(result.code, result.message)) {
                                                //token失效，重新登录
                                                LoginHelper.startLogin(this@RRLogoutAccount2Activity)
                                            } else {
                                                //请求失败
                                                LoginHelper.showToast(result.message)
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Rethrowing cancellation keeps the cancel in onDestroy
                                        // from being shown to the user as an error toast.
                                        if (e is CancellationException) throw e
                                        dismissProgressDialog()
                                        LoginHelper.showToast(e.toString())
                                    }

                                }
                            }else{
                                dismissProgressDialog()
                                LoginHelper.showToast("网络连接失败")
                            }
                        }
                    })
                    it.show()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending request so its result handling does not run against a destroyed
        // activity.
        cancelAccountJob?.cancel()
    }
}
