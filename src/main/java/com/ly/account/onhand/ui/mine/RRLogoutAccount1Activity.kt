/*
 * Shows the account-deletion notice and, on continue, opens RRLogoutAccount2Activity for a result.
 * Only a result of 1000 is passed back up, so any other outcome leaves this page open.
 */
package com.ly.account.onhand.ui.mine

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.ly.account.onhand.R
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.StatusBarUtil

/**
 * 注销账号须知（我的 → tv_logout_account，请求码 1000）：继续 → RRLogoutAccount2Activity 确认注销；
 * 注销成功时它返回 1000，这里原样返回给 MineFragment。
 */
class RRLogoutAccount1Activity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_logout_account1
    }

    override fun initView(savedInstanceState: Bundle?) {
        //状态栏
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_next), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // REQUEST_LOGOUT also identifies the reply in onActivityResult below.
                startActivityForResult(
                    Intent(this@RRLogoutAccount1Activity, RRLogoutAccount2Activity::class.java),
                    REQUEST_LOGOUT
                )
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 账号已注销：把 1000 交给我的页面，由它清空本地账单并关闭
        if (requestCode == REQUEST_LOGOUT && resultCode == 1000) {
            // The returned intent is forwarded as is.
            setResult(1000, data)
            finish()
        }
    }

    companion object {
        /**
         * The result-code check uses the literal 1000, not this constant.
         */
        const val REQUEST_LOGOUT = 1000
    }
}
