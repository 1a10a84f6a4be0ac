/*
 * Hosts the app's three bottom tabs (home, statistics, mine) in one frame layout, keeping each
 * tab's fragment in a field, creating it on its first selection and afterwards only hiding and
 * showing it within one transaction. The selected state of the three tab views records which tab
 * is current: updateDefault resets all of them to the unselected look, then each tab handler
 * styles its own tab. On view setup, when the network is up and no user is cached, getUserBean
 * exchanges the stored token for a user, saves both and posts an RRUserBeanMsg over EventBus, or
 * wipes the stored login on a login-required reply. When started with the type extra set to 1 by a
 * logged-in user, onCreate asks the server for a privacy password and opens RRNumberPassActivity
 * if one is set. Both network jobs run on the main dispatcher and are cancelled in onDestroy.
 */
package com.ly.account.onhand.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.login.util.LoginHelper
import app.login.util.LoginHelper.showToast
import app.login.core.common.util.UserCache
import app.widget.dialog.RemarkInputDialog2
import com.ly.account.onhand.R
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.RRFromLoginMsg
import com.ly.account.onhand.bean.RRUserBeanMsg
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.ui.home.NewHomeFragment
import com.ly.account.onhand.ui.mine.MineFragment
import com.ly.account.onhand.ui.mine.RRNumberPassActivity
import com.ly.account.onhand.ui.statistics.StatisticsFragment
import com.ly.account.onhand.util.MmkvUtil
import com.ly.account.onhand.util.ObjectUtils
import com.ly.account.onhand.util.SPUtils
import com.ly.account.onhand.util.SharedPreUtils
import com.ly.account.onhand.util.isInternetAvailable
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import support.common.app.BuilderHolder

class MainActivity : BaseActivity() {

    val handler = Handler()

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initData() {
    }

    /**
     * Hides every tab fragment created so far in the given transaction; null fields are tabs never
     * opened, so they are skipped. Callers then show or add the one fragment they want before
     * committing.
     */
    private fun hideFragment(ft: FragmentTransaction) {
        jZHomeFragment?.let { ft.hide(it) }
        mStatisticsFragment?.let { ft.hide(it) }
        mMineFragment?.let { ft.hide(it) }
    }

    /**
     * Each field stays null until its tab is first selected; after that the same instance is
     * reused, so its views and state survive tab switches.
     */
    private var jZHomeFragment: NewHomeFragment? = null
    private var mStatisticsFragment: StatisticsFragment? = null
    private var mMineFragment: MineFragment? = null

    /**
     * Expects jZHomeFragment to be set already, as initView does just before calling it; the !!
     * below throws otherwise. It also shows a cancelable RemarkInputDialog2 and styles the first
     * tab as selected.
     */
    private fun setDefaultFragment() {
        val dialog = RemarkInputDialog2.create(this)
        dialog.setCancelable(true)
        dialog.show()
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Tab fragments restored after a recreation are dropped: the tabs start again from home.
        fm.fragments.filter { it.id == R.id.home_main_frame_layout }.forEach { transaction.remove(it) }
        transaction.add(R.id.home_main_frame_layout, jZHomeFragment!!)
        transaction.commit()
        tv_one.setTextColor(resources.getColor(R.color.theme))
        iv_one.setImageResource(R.mipmap.ic_day_icon)
        ll_one.isSelected = true
    }

    /**
     * Returns all three tabs to the unselected look; each click handler calls it before styling
     * its own tab, so exactly one tab ends up selected.
     */
    private fun updateDefault() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        //color
        tv_one.setTextColor(resources.getColor(R.color.color_page_worn_out))
        tv_two.setTextColor(resources.getColor(R.color.color_page_worn_out))
        tv_three.setTextColor(resources.getColor(R.color.color_page_worn_out))
        //iv
        iv_one.setImageResource(R.mipmap.ic_mainproduct_new)
        iv_two.setImageResource(R.mipmap.ic_statistics_icon)
        iv_three.setImageResource(R.mipmap.ic_mine_icon)
    }

    private var userJob: Job? = null

    fun getUserBean(){
        // With no stored token the map stays empty and the request is still sent, just without a
        // token parameter.
        val params: MutableMap<String, String> = LinkedHashMap()
        val token = SPUtils.getInstance().getString("token","")
        if(token.isNotEmpty()){
            params["token"] = token
        }
        // This scope is not tied to the activity lifecycle; the job in userJob is cancelled in
        // onDestroy.
        userJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val api = RRRetrofitClient(1).service
                val response = api.getToken(params)
                // Only a 200 with a body counts as success; the returned token replaces the stored
                // one and the user is cached, so a later initView skips this call.
                if (response.code == 200 && response.data != null) {
                    SPUtils.getInstance().put("token",response.data!!.token)
                    UserCache.getInstance().userBean = response.data
                    EventBus.getDefault().post(RRUserBeanMsg(2))
                }else{//token已过期
                    // A 501 clears the session only when its message equals the exact
                    // login-required text; any other 501 or other failing code is ignored without
                    // a toast.
                    if (response.code == 501) {
                        if (response.message?.isNotEmpty() == true && response.message!! == "请先登录") {
                            SPUtils.getInstance().put("token","")
                            UserCache.getInstance().userBean = null
                            // Listeners get RRFromLoginMsg(-1) and then RRUserBeanMsg(2), the same
                            // message posted on success, so subscribers refresh on both paths.
                            EventBus.getDefault().post(RRFromLoginMsg(-1))
                            SharedPreUtils.getInstance().clearAllData()
                            MmkvUtil.set("phone","")
                            showToast("登录失效，请重新登录")
                            EventBus.getDefault().post(RRUserBeanMsg(2))
                        }
                    }
                }
            } catch (e: Exception) {
                // Cancellation from onDestroy is rethrown so the coroutine ends quietly instead of
                // showing as an error toast.
                if (e is CancellationException) throw e
                showToast(e.toString())
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // An offline start skips the user fetch and only toasts; a cached user also skips it.
        if(isInternetAvailable()){
            if (UserCache.getInstance().userBean == null) {
                getUserBean()
            }
        }else{
            showToast("网络连接失败")
        }
        loaTime = System.currentTimeMillis()
        if (jZHomeFragment == null) {
            jZHomeFragment =  NewHomeFragment()
        }
        setDefaultFragment()
        ll_one.setOnClickListener {
            // The selected flag doubles as the current-tab marker, so tapping the active tab does
            // nothing and no empty transaction is committed.
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            MobclickAgent.onEvent(this, "home")
            val dialog = RemarkInputDialog2.create(this)
            dialog.setCancelable(true)
            dialog.show()
            // jZHomeFragment is set before setDefaultFragment runs, so this normally takes the
            // show branch; the add branch covers a null field.
            if (jZHomeFragment == null) {
                jZHomeFragment = NewHomeFragment()
                transaction.add(R.id.home_main_frame_layout, jZHomeFragment!!)
            } else {
                transaction.show(jZHomeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.theme))
            iv_one.setImageResource(R.mipmap.ic_day_icon)
            ll_one.isSelected = true
            transaction.commit()
        }
        ll_two.setOnClickListener {
            if (ll_two.isSelected) {
                return@setOnClickListener
            }
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val dialog = RemarkInputDialog2.create(this)
            dialog.setCancelable(true)
            dialog.show()
            // The first tap adds a new StatisticsFragment to the shared frame; later taps only
            // show the hidden instance.
            if (mStatisticsFragment == null) {
                mStatisticsFragment = StatisticsFragment()
                transaction.add(R.id.home_main_frame_layout, mStatisticsFragment!!)
            } else {
                transaction.show(mStatisticsFragment!!)
            }
            tv_two.setTextColor(resources.getColor(R.color.theme))
            iv_two.setImageResource(R.mipmap.ic_statistics_icon_checked)
            ll_two.isSelected = true
            transaction.commit()
        }
        ll_three.setOnClickListener {
            if (ll_three.isSelected) {
                return@setOnClickListener
            }
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val dialog = RemarkInputDialog2.create(this)
            dialog.setCancelable(true)
            dialog.show()
            // Same lazy pattern as the other tabs: create and add once, then only show.
            if (mMineFragment == null) {
                mMineFragment = MineFragment()
                transaction.add(R.id.home_main_frame_layout, mMineFragment!!)
            } else {
                transaction.show(mMineFragment!!)
            }
            tv_three.setTextColor(resources.getColor(R.color.theme))
            iv_three.setImageResource(R.mipmap.ic_mine_icon_checked)
            ll_three.isSelected = true
            transaction.commit()
        }
    }

    private var passwordJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type extra defaults to 0 when missing, so the password check runs only for launches
        // that pass type 1, and only for a logged-in user.
        if(intent.getIntExtra("type",0) == 1){
            if(LoginHelper.isLoggedIn()) {
                if (isInternetAvailable()) {
                    passwordJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val api = RRRetrofitClient(1).service
                            val response = api.getQuerySecurity()
                            if (response.code == 200) {
                                // A non-empty privacy password is saved under pass and the lock
                                // screen opens; an empty or missing one clears pass and resets
                                // isHand to false.
                                if (response.data != null && ObjectUtils.isNotEmpty(response.data!!.privacyPassword)) {
                                    SharedPreUtils.getInstance()
                                        .setParam("pass", response.data!!.privacyPassword)
                                    val intent = Intent(
                                        this@MainActivity,
                                        RRNumberPassActivity::class.java
                                    )
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    intent.putExtra("isCode", true)
                                    // isHand is read with default false and cast to Boolean, so
                                    // false is passed when it was never saved.
                                    intent.putExtra(
                                        "isHand",
                                        SharedPreUtils.getInstance().getParam("isHand", false)
                                                as Boolean
                                    )
                                    intent.putExtra("formMain", 1)
                                    startActivity(intent)
                                } else {
                                    SharedPreUtils.getInstance().setParam("pass", "")
                                    SharedPreUtils.getInstance().setParam("isHand", false)
                                }
                            } else {
                                // Failures that LoginHelper recognises as login-required log the
                                // user out; any other failure shows the server message.
                                if (LoginHelper.isLoginRequiredError(response.code, response.message)) {
                                    LoginHelper.logout(this@MainActivity)
                                } else {
                                    showToast(response.message)
                                }
                            }
                        } catch (e: Exception) {
                            if (e is CancellationException) throw e
                            showToast(e.toString())
                        }
                    }
                } else {
                    showToast("网络连接失败")
                }
            }
        }
    }

    private var loaTime = 0L

    private var firstTime: Long = 0
    /**
     * Exits only when two presses fall within 2000 ms. With firstTime 0, a press at 10000 gives
     * 10000 > 2000, so it toasts and stores 10000; a press at 11500 gives 1500 and finishes; a
     * press at 12500 instead gives 2500, toasts again and restarts the window.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    var isbz = false

    var builder: BuilderHolder.Builder? = null

    /**
     * Forwards results to the home fragment only while it is the visible tab and resultCode is
     * 101; other results stop at the base class, and any exception thrown while forwarding is
     * swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (jZHomeFragment!=null&&!jZHomeFragment!!.isHidden) {
                if (resultCode == 101) {
                    jZHomeFragment!!.onActivityResult(requestCode, resultCode, data)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Cancels both jobs because their scopes outlive the activity; a job that was never started is
     * null and skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        userJob?.cancel()
        passwordJob?.cancel()
    }
}
