/*
 * Builds the "mine" tab: it fills the account header from locally cached login data and wires each
 * row to a page, a web view, a logout request or an update check. initView registers with
 * EventBus, draws the header through setUserInfo and attaches the click handlers. onEvent then
 * redraws the header whenever an RRFromLoginMsg with tag 1 or -1 arrives. Logout and update checks
 * run as coroutines on the main dispatcher, and their Jobs are kept in fields so onDestroy can
 * cancel them. The header state hinges on the "phone" entry in MmkvUtil, which the logout path
 * empties before posting tag -1 so the redraw shows the logged-out layout.
 */
package com.ly.account.onhand.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.login.util.LoginHelper
import app.login.core.common.util.UserCache
import app.onhand.accounttype.HintDialog
import app.onhand.login.core.accounttype.VersionDialog
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ly.account.onhand.R
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.RRFromLoginMsg
import com.ly.account.onhand.bean.RRUpdateInfoBean
import com.ly.account.onhand.bean.RRUpdateRequest
import com.ly.account.onhand.ui.base.BaseFragment
import com.ly.account.onhand.ui.wb.RRWebHelper
import com.ly.account.onhand.util.AppSizeUtils
import com.ly.account.onhand.util.AppUtils
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.ChannelUtil
import com.ly.account.onhand.util.CornerTransform
import com.ly.account.onhand.util.MmkvUtil
import com.ly.account.onhand.util.isInternetAvailable
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.SPUtils
import com.ly.account.onhand.util.SharedPreUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import u8c9cu9b1au9dd9.u8836u9c45u9f15.u8836u9c45u9f15.u9dd9u9f98.u8836u9c45u9f15.鬚鬚鷙貜籲

class MineFragment :BaseFragment() {
    /**
     * Each launch overwrites this reference, so only the most recent logout coroutine is cancelled
     * in onDestroy; the same holds for updateJob.
     */
    private var updateJob: Job? = null
    private var logoutJob: Job? = null
    /**
     * Assigned and shown only when an update check finds a newer version; nothing here dismisses
     * it.
     */
    private var versionDialog:VersionDialog?=null
    /**
     * Converts dp to pixels by multiplying by screen density and adding 0.5, but keeps the Float
     * unrounded; with density 3.0, dip2px(90) gives 270.5, which setUserInfo passes as the avatar
     * corner radius.
     */
    fun dip2px(dip:Int): Float {
        val scale: Float = resources.displayMetrics.density
        return dip * scale + 0.5f
    }

    @SuppressLint("SetTextI18n")
    private fun setUserInfo() {
        // An empty or missing stored phone means logged out: tip, name and avatar are reset, both
        // account rows are hidden, and the method returns before the cached user is read.
        if(MmkvUtil.getString("phone").isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.tv_login_tip).text="点击头像登录"
            requireView().findViewById<TextView>(R.id.tv_exit_login).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.tv_logout_account).visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.iv_head).setImageResource(R.mipmap.ic_default_head)
            requireView().findViewById<TextView>(R.id.tv_name).text="登录账号"
            return
        }
        // When a phone is stored but no cached user object exists, nothing in the header changes,
        // so it keeps whatever it showed before.
        val userBean = UserCache.getInstance().userBean
        if (userBean != null) {
            // The phone number is written first and is replaced only when a nickname is present,
            // so a null nickname leaves the number as the displayed name.
            val phone = userBean.phoneNumber
            requireView().findViewById<TextView>(R.id.tv_name).text=phone
            if(userBean.nickname!=null){
                requireView().findViewById<TextView>(R.id.tv_name).text=userBean.nickname
            }

            // With a null or empty picture URL the avatar is not reloaded, so it keeps its
            // previous image rather than going back to the default.
            if(userBean.headPicture!=null&&userBean.headPicture.isNotEmpty()){
                // A 90 dp radius on every corner rounds the avatar; Glide applies the transform
                // when the image loads.
                val cornerTransform = CornerTransform(
                    requireActivity(),
                    dip2px(90)
                )
                //四个角都不排除，全部显示圆角
                cornerTransform.setExceptCorner(false, false, false, false)
                //显示此类型图片（圆角）
                Glide.with(this).load(userBean.headPicture)
                    .transform(cornerTransform)
                    .into(  requireView().findViewById<ImageView>(R.id.iv_head));
            }
            requireView().findViewById<TextView>(R.id.tv_exit_login).visibility=View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.tv_logout_account).visibility=View.VISIBLE
            // The tip embeds the cached activeDayCnt, so a count of 12 yields the twelfth-day
            // text; the exit and delete rows become visible only on this logged-in path.
            requireView().findViewById<TextView>(R.id.tv_login_tip).text="万事开头难，坚持记账的第${userBean.activeDayCnt}天"
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_mine

    }

    override fun initView() {
        // Registration here pairs with unregister in onDestroyView, so events arrive only while a
        // view exists for setUserInfo's requireView calls to find.
        EventBus.getDefault().register(this)
        RxUtils.doubleClick(requireView().findViewById(R.id.iv_head), object : RxUtils.OnEvent {
            override fun onEventClick() {
                LoginHelper.checkLogin(requireActivity(),1)
            }

        })
        // Draws the header from the current cached state each time a view is created, after the
        // avatar handler is attached.
        setUserInfo()

        // The stored isPush flag defaults to false when absent and is cast to Boolean.
        requireView().findViewById<CheckBox>(R.id.iv_switch).isChecked= SharedPreUtils.getInstance().getParam("isPush",false) as Boolean
        // Each change of the switch is written back under the same isPush key by the lambda given
        // to 鬚鬚鷙貜籲.
        requireView().findViewById<CheckBox>(R.id.iv_switch).鬚鬚鷙貜籲 {buttonView, isChecked->
            SharedPreUtils.getInstance().setParam("isPush",isChecked)
        }

        // The permissions row is always hidden when the view is built.
        requireView().findViewById<ViewGroup>(R.id.cl_permissions).visibility=View.GONE

        RxUtils.doubleClick( requireView().findViewById(R.id.cl_pass),object :RxUtils.OnEvent{
            override fun onEventClick() {
                // Opening the password page requires login; otherwise only a toast asking the user
                // to log in appears.
                if(LoginHelper.isLoggedIn()){
                    startActivity(Intent(requireActivity(),RRPasswordActivity::class.java))
                    MobclickAgent.onEvent(requireActivity(), "password")
                }else{
                    LoginHelper.showToast("请先登录")
                }

            }

        })

        RxUtils.doubleClick(requireView().findViewById(R.id.cl_help), object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "help")
                RRWebHelper.showWeb(requireActivity(),"https://h5.account.example/agreement/sbjz/help.html", "帮助", 3)
            }

        })

        RxUtils.doubleClick( requireView().findViewById(R.id.cl_opinion),object :RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "feedback")
                startActivity(Intent(requireActivity(),RRFeedbackActivity::class.java))
            }

        })
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_xy), object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "user_agreement")
                RRWebHelper.showWeb(requireActivity(),"user_agreement", "用户协议", 1)
            }

        })
        RxUtils.doubleClick( requireView().findViewById(R.id.cl_privacy),object :RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "privacy")
                RRWebHelper.showWeb(requireActivity(),"privacy_agreement", "隐私协议", 1)

            }

        })
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_sdk), object : RxUtils.OnEvent{
            override fun onEventClick() {
                RRWebHelper.showWeb(requireActivity(),"sdk_list_agreement", "第三方SDK列表", 1)
            }

        })
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_detailed), object : RxUtils.OnEvent{
            override fun onEventClick() {
                RRWebHelper.showWeb(requireActivity(),"detailed_list_agreement", "收集个人信息明示清单", 1)
            }

        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_logout_account), object : RxUtils.OnEvent{
            override fun onEventClick() {
                // Request code 1000 starts the account-deletion screen; onActivityResult reacts
                // when that flow returns result code 1000.
                startActivityForResult(
                    Intent(
                        requireActivity(),
                        RRLogoutAccount1Activity::class.java
                    ), 1000
                )
            }

        })

        RxUtils.doubleClick( requireView().findViewById(R.id.tv_exit_login),object :RxUtils.OnEvent{
            override fun onEventClick() {
                val hintDialog = HintDialog(requireActivity(), "退出后不会删除任何历史数据，下次登录依然可以使用本账号，但记账提醒需要登录后重新设定")
                hintDialog.setOnSureClickListener(object : HintDialog.OnSureClickListener {
                    override fun sure() {
                        MobclickAgent.onEvent(requireActivity(), "exitLogin")
                        // The logout request carries only the stored token, an empty string when
                        // none is saved.
                        val paramsMap = mutableMapOf<String, String>()
                        paramsMap["token"] =
                            SPUtils.getInstance().getString("token", "");
                        // Offline, no request is made; dismissProgressDialog is still called and a
                        // network-failure toast is shown.
                        if (isInternetAvailable()) {
                            // The main dispatcher keeps the UI updates and the EventBus post after
                            // the response on the main thread.
                            logoutJob = CoroutineScope(Dispatchers.Main).launch {
                                try {
                                    val data =
                                        RRRetrofitClient(1).service.outAccount(paramsMap)
                                    dismissProgressDialog()
                                    if (data.code == 200) {
                                        // Clearing phone must come before the post: a MAIN-mode
                                        // subscriber is called directly when posting from the main
                                        // thread, so setUserInfo sees the empty phone and draws
                                        // the logged-out header.
                                        MmkvUtil.set("phone","")
                                        SPUtils.getInstance()
                                            .put("token", data.data.token)
                                        UserCache.getInstance().userBean=data.data
                                        EventBus.getDefault().post(RRFromLoginMsg(-1))
                                        // Shared preferences are cleared only after the header
                                        // redraw; the token and user object returned by the server
                                        // have already replaced the previous ones.
                                        SharedPreUtils.getInstance().clearAllData()
                                        LoginHelper.fetchUserBean()
                                    } else {
                                        // A non-200 code either triggers a full logout when
                                        // LoginHelper classes it as login-required, or shows the
                                        // server's message.
                                        if(  LoginHelper.isLoginRequiredError(data.code, data.message)){
                                            LoginHelper.logout(requireActivity())
                                        }else{
                                            LoginHelper.showToast(data.message)                                        }
                                    }
                                } catch (e: java.lang.Exception) {
                                    // Any exception from the request, including the
                                    // CancellationException raised if logoutJob is cancelled, is
                                    // caught here and shown as its string form.
                                    dismissProgressDialog()
                                    LoginHelper.showToast(e.toString())

                                }
                            }
                        } else {
                            dismissProgressDialog()
                            LoginHelper.showToast("网络连接失败")
                        }

                    }

                })
                hintDialog.show()
            }

        })

        RxUtils.doubleClick(requireView().findViewById(R.id.cl_version), object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "jcgx")
                // The request names the app source, the install channel and the config key whose
                // value holds the version info.
                var bean= RRUpdateRequest()
                bean.appSource="sbjz"
                bean.channelName=ChannelUtil.getChannel(requireActivity())
                bean.configKey="version_message_info"
                if (isInternetAvailable()) {
                    updateJob=CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val data= RRRetrofitClient(1).service.getUpdate( bean)
                            // Needs code 200 and a non-null body; otherwise a login-required code
                            // logs out, and every other outcome reports the app as current.
                            if (data.code == 200&&data.data!=null) {
                                val configValue = data.data.configValue
                                // A null or empty config value is treated as no published update,
                                // ending the coroutine with the up-to-date toast unless
                                // LoginHelper classes the response as login-required.
                                if(configValue==null||configValue.isEmpty()){
                                    if(LoginHelper.isLoginRequiredError(data.code, data.message)){
                                        LoginHelper.logout(requireActivity())
                                    }else{
                                        LoginHelper.showToast("您已是最新版本")
                                    }
                                    return@launch
                                }
                                val bean1 = data.data
                                val gson = Gson()
                                // configValue is a JSON string that Gson parses into
                                // RRUpdateInfoBean; a parse failure throws and lands in the catch
                                // below.
                                val  infoBean =gson.fromJson(bean1.configValue,RRUpdateInfoBean::class.java)
                                // Only status 1 enables the update prompt; any other status
                                // reports the app as current.
                                if(bean1.status==1){
                                    infoBean?.let {
                                        // A null infoBean or versionId ends the check with neither
                                        // dialog nor toast.
                                        if(it.versionId!=null){
                                            // isUpdata compares the installed version name with
                                            // the server versionId; when it returns true, the
                                            // dialog is built from the version text, download URL
                                            // and mustUpdate flag, and otherwise the up-to-date
                                            // toast appears.
                                            if(AppSizeUtils.isUpdata(AppUtils.getAppVersionName(),it.versionId!!)){
                                                versionDialog=VersionDialog(requireActivity(),it.versionId!!,it.versionBody!!,it.downloadUrl!!,it.mustUpdate!!)
                                                versionDialog!!.show()
                                            }else{
                                                LoginHelper.showToast("您已是最新版本")                                            }
                                        }

                                    }
                                }else{
                                    LoginHelper.showToast("您已是最新版本")
                                }
                            } else {
                                if (LoginHelper.isLoginRequiredError(
                                        data.code,
                                        data.message
                                    )
                                ) {
                                    LoginHelper.logout(requireActivity())
                                } else {
                                    LoginHelper.showToast("您已是最新版本")
                                }
                            }
                        } catch (e: Exception) {
                            // Every exception, whether from the network or from parsing, shows the
                            // same up-to-date toast as a normal no-update answer.
                            LoginHelper.showToast("您已是最新版本")

                        }
                    }
                } else {
                    LoginHelper.showToast("网络连接失败")

                }
            }

        })
    }

    override fun initData() {

    }

    /**
     * EventBus calls this on the main thread; tag -1, which the logout path posts, and tag 1 both
     * redraw the header, and any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(jDFromLoginMsg: RRFromLoginMsg) {
        when(jDFromLoginMsg.tag){
            -1->{
                setUserInfo()
            }
            1->{
                setUserInfo()
            }
        }
    }
    /**
     * Cancels in-flight logout and update coroutines, because they run on standalone scopes that
     * are not bound to this fragment's lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        logoutJob?.cancel()
        updateJob?.cancel()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //注销账号返回后清空本地账单数据并关闭页面
        if(resultCode==1000){
            BillUtils.setBillList(emptyList())
            BillUtils.clearBillType()
            BillUtils.clearBillLabel()
            requireActivity().finish()
        }
    }
    /**
     * Unregistering when the view is destroyed stops onEvent from calling setUserInfo without a
     * view; initView registers again when a new view is built.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
