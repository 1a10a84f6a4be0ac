/*
 * Robolectric end-to-end tests that run the account app against StubServer. Each test drives real
 * activities by tapping views, then checks toasts, stored values and the server's own state
 * through RRRetrofitClient. setUp starts the stub, resets EventBus's default instance and the
 * cached user, and grants the phone-number permission. The helpers open, next and tap idle after
 * each step, and conditions that depend on requests are wrapped in until. The tests cover login
 * with local bill upload, the privacy password at next start, feedback, the version check and
 * logout, account deletion, and an ended session.
 */
package com.ly.account.onhand

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.login.core.common.util.UserCache
import com.ly.account.onhand.Robo.call
import com.ly.account.onhand.Robo.idle
import com.ly.account.onhand.Robo.until
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.LocalBillInfo
import com.ly.account.onhand.server.StubServer
import com.ly.account.onhand.ui.MainActivity
import com.ly.account.onhand.ui.home.NewHomeFragment
import com.ly.account.onhand.ui.login.RRLoginPhoneActivity
import com.ly.account.onhand.ui.mine.*
import com.ly.account.onhand.bean.BillType
import com.ly.account.onhand.util.SPUtils
import com.ly.account.onhand.util.SharedPreUtils
import app.onhand.login.core.accounttype.VersionDialog
import org.robolectric.shadows.ShadowDialog
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.MmkvUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Current month as "yyyy-MM", used both as the local bills' date and as the getMonthBill
     * argument.
     */
    private val month = SimpleDateFormat("yyyy-MM").format(Date())

    // EventBus.getDefault() outlives Robolectric's per-test app: drop the fragments that tests leave registered
    @After
    fun freshEventBus() = EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)

    @Before
    fun setUp() {
        StubServer.start()
        // Also run before each test, since the default instance can exist before the first @After
        // runs.
        freshEventBus()
        // Every test starts signed out. mine() signs in when a test needs a user.
        UserCache.getInstance().userBean = null
        // Granted on the test application's shadow before any activity opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
    }

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    /**
     * Clicks the view, then calls Robo's idle(1) before the test moves on.
     */
    private fun Activity.tap(id: Int) { v<View>(id).performClick(); idle(1) }
    private fun Activity.type(id: Int, text: String) = v<EditText>(id).setText(text)
    /**
     * setup() takes the activity through create, start and resume until it is visible; idle() then
     * runs what that queued.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent): T =
        Robolectric.buildActivity(c, i).setup().get().also { idle() }
    /**
     * Consumes the intent that the from activity last started, checks that it targets c, and opens
     * it as a live activity. If nothing was started, i is null and the test fails at i.component.
     */
    private fun <T : Activity> next(from: Activity, c: Class<T>): T {
        val i = shadowOf(from).nextStartedActivity
        assertEquals(c.name, i.component!!.className)
        return open(c, i)
    }
    /**
     * Text of the most recent toast, or null when none was shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Stores one month of local bills: a 20.50 expense and a 100.00 income, both on the 1st, with
     * month totals to match.
     */
    private fun localBills() {
        val day = "$month-01"
        val json = """[{"date":"$month","JZHomeBillBean":{"totalIncomeAmount":"100.00","totalExpenditureAmount":"20.50",
          "dailyBillDetailList":[{"id":1,"billDate":"$day","weekFlag":"","incomeAmount":"100.00","expenditureAmount":"20.50",
          "userAccountBooks":[{"id":1,"billName":"餐饮","billAmount":"20.50","billDate":"$day","billType":2,"remarks":"标准账本"},
          {"id":2,"billName":"工资","billAmount":"100.00","billDate":"$day","billType":1,"remarks":"标准账本"}]}]}}]"""
        // A TypeToken is needed so Gson builds a List of LocalBillInfo rather than of maps.
        BillUtils.setBillList(Gson().fromJson<List<LocalBillInfo>>(json, object : TypeToken<List<LocalBillInfo>>() {}.type))
    }

    /**
     * First fragment of class c. It throws NoSuchElementException when there is none.
     */
    private fun fragment(main: AppCompatActivity, c: Class<*>) = main.supportFragmentManager.fragments.first { c.isInstance(it) }

    @Test
    fun loginFromMineUploadsLocalBills() {
        // Bills are stored before login, so logging in has to upload them.
        localBills()
        val main = open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        // ll_three is the tab that mine() also taps to reach MineFragment.
        main.tap(R.id.ll_three)
        main.tap(R.id.iv_head)
        val login = next(main, RRLoginPhoneActivity::class.java)
        // "12345" is too short for a phone number, so no code is requested and a format toast
        // appears.
        login.type(R.id.et_phone, "12345")
        login.tap(R.id.tv_get_code)
        assertEquals("请输入正确的手机号", toast())
        val phone = "13800000801"
        login.type(R.id.et_phone, phone)
        login.tap(R.id.tv_get_code)
        until { StubServer.smsCode(phone) != null }
        // Always differs from the stub's code: "111111" when the stub holds "000000", otherwise
        // "000000".
        login.type(R.id.et_code, if (StubServer.smsCode(phone) == "000000") "111111" else "000000")
        login.tap(R.id.tv_login)
        until { toast() == "验证码错误" }
        // A rejected code must leave no phone stored.
        assertTrue(MmkvUtil.getString("phone").isNullOrEmpty())
        login.type(R.id.et_code, StubServer.smsCode(phone)!!)
        idle(1)
        login.tap(R.id.tv_login)
        until { login.isFinishing }
        assertEquals(phone, MmkvUtil.getString("phone"))
        // The local list empties once the upload has gone through.
        until { BillUtils.getBillList().isEmpty() }
        val home = fragment(main, NewHomeFragment::class.java).requireView()
        // one day header and the two uploaded bills, now read from the server
        until { home.findViewById<RecyclerView>(R.id.rv_month_bill).adapter!!.itemCount == 3 }
        // Reads the month straight from the stub, so the totals prove the upload reached the
        // server.
        val server = call { RRRetrofitClient(1).service.getMonthBill(month) }
        assertEquals("100.00", server.data!!.totalIncomeAmount)
        assertEquals("20.50", server.data!!.totalExpenditureAmount)
        val mine = fragment(main, MineFragment::class.java).requireView()
        assertEquals(phone, mine.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.ll_no_login_hint).visibility)
    }

    private fun mine(phone: String): AppCompatActivity {
        // Each test passes its own phone number, so accounts do not share server state between
        // tests.
        Robo.signIn(phone)
        val main = open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        main.tap(R.id.ll_three)
        return main
    }

    @Test
    fun privacyPasswordIsAskedAtNextStart() {
        val main = mine("13800000802")
        main.tap(R.id.cl_pass)
        val pass = next(main, RRPasswordActivity::class.java)
        // "12a4" fails the digit check, so the mismatch check is never reached.
        pass.type(R.id.et_pass, "12a4"); pass.type(R.id.et_pass_again, "12a4")
        pass.tap(R.id.tv_save_pass)
        assertEquals("请输入4位数字密码", toast())
        pass.type(R.id.et_pass, "1234"); pass.type(R.id.et_pass_again, "1243")
        pass.tap(R.id.tv_save_pass)
        assertEquals("两次输入的密码不一致", toast())
        pass.type(R.id.et_pass_again, "1234")
        pass.tap(R.id.tv_save_pass)
        until { pass.isFinishing }
        // Asks the stub directly, confirming the value was stored on the server and not only
        // locally.
        assertEquals("1234", call { RRRetrofitClient(1).service.getQuerySecurity() }.data!!.privacyPassword)

        // With a password now set, opening MainActivity with extra "type" 1 is expected to start
        // RRNumberPassActivity.
        val start = open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("type", 1))
        until { shadowOf(start).peekNextStartedActivity() != null }
        val ask = next(start, RRNumberPassActivity::class.java)
        // 1-2-3-5 is a wrong four-digit entry: a toast appears, the page stays open, and the dots
        // reset to four empty circles.
        for (n in intArrayOf(R.id.tv_num_1, R.id.tv_num_2, R.id.tv_num_3, R.id.tv_num_5)) ask.tap(n)
        assertEquals("密码错误，请重新输入", toast())
        assertFalse(ask.isFinishing)
        assertEquals("○○○○", ask.v<TextView>(R.id.tv_dots).text.toString())
        // The right digits finish the page.
        for (n in intArrayOf(R.id.tv_num_1, R.id.tv_num_2, R.id.tv_num_3, R.id.tv_num_4)) ask.tap(n)
        assertTrue(ask.isFinishing)
    }

    @Test
    fun mineFeedbackUpdateAndLogout() {
        val phone = "13800000803"
        val main = mine(phone)
        val view = fragment(main, MineFragment::class.java).requireView()
        assertEquals(phone, view.findViewById<TextView>(R.id.tv_name).text.toString())
        // The switch flips "isPush" from its default false to true.
        main.tap(R.id.iv_switch)
        assertEquals(true, SharedPreUtils.getInstance().getParam("isPush", false))
        main.tap(R.id.cl_opinion)
        val feedback = next(main, RRFeedbackActivity::class.java)
        feedback.tap(R.id.tv_submit)
        assertEquals("请输入反馈内容", toast())
        feedback.type(R.id.et_content, "希望增加预算")
        feedback.tap(R.id.tv_submit)
        until { feedback.isFinishing }
        assertEquals("提交成功，感谢你的反馈", toast())

        // the app's version is compared with the one the stand-in offers: older or equal gives no dialog
        for (version in listOf("0.0", "9.9.9")) {
            // The stub reads this property as the version it offers. It is cleared in finally so
            // that a failing round cannot leak it into later tests.
            System.setProperty("onhand.server.version", version)
            // Reset so a toast from the previous round cannot satisfy this round's until.
            ShadowToast.reset()
            try {
                main.tap(R.id.cl_version)
                until { toast() == "您已是最新版本" || ShadowDialog.getLatestDialog() is VersionDialog }
            } finally {
                System.clearProperty("onhand.server.version")
            }
            // Only "9.9.9" may open the update dialog; "0.0" must give the up-to-date toast.
            assertEquals(version == "9.9.9", ShadowDialog.getLatestDialog() is VersionDialog)
        }
        ShadowDialog.getLatestDialog().dismiss()

        // The token is read before logout so its fate on the server can be checked afterwards.
        val token = SPUtils.getInstance().getString("token", "")
        main.tap(R.id.tv_exit_login)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        until { MmkvUtil.getString("phone").isNullOrEmpty() }
        assertEquals("登录账号", view.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_exit_login).visibility)
        // After logout the stub answers 501 for the old token.
        assertEquals(501, call { RRRetrofitClient(1).service.getToken(mapOf("token" to token)) }.code)
    }

    @Test
    fun deleteAccountClearsDevice() {
        val phone = "13800000804"
        val main = mine(phone)
        // A label, a custom type and bills are seeded so the test can check that deletion clears
        // them from the device.
        BillUtils.setBillLabel("午饭")
        BillUtils.insertBillType(BillType().apply { billType = "旅行" })
        localBills()
        main.tap(R.id.tv_logout_account)
        val first = next(main, RRLogoutAccount1Activity::class.java)
        first.tap(R.id.tv_next)
        val second = next(first, RRLogoutAccount2Activity::class.java)
        second.tap(R.id.tv_sure)
        // The confirm dialog's tv_sure starts the deletion.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        until { second.isFinishing }
        assertEquals(1000, shadowOf(second).resultCode)
        // Hands second's result to first by hand with receiveResult. first then finishes with the
        // same code 1000, which is passed on to main in the same way.
        shadowOf(first).receiveResult(Intent(first, RRLogoutAccount2Activity::class.java), 1000, null)
        assertTrue(first.isFinishing)
        assertEquals(1000, shadowOf(first).resultCode)
        shadowOf(main).receiveResult(Intent(main, RRLogoutAccount1Activity::class.java), 1000, null)
        idle()
        assertTrue(main.isFinishing)
        assertTrue(MmkvUtil.getString("phone").isNullOrEmpty())
        assertTrue(BillUtils.getBillList().isEmpty() && BillUtils.getBillLabel().isEmpty())
        // Only the built-in "标准账本" type survives; the custom "旅行" type is gone.
        assertEquals(listOf("标准账本"), BillUtils.getBillTypeList().map { it.billType })
        // the account is gone: signing in again starts an empty account
        Robo.signIn(phone)
        // A zero income for the month shows the server account was deleted, not only signed out.
        assertEquals("0.00", call { RRRetrofitClient(1).service.getMonthBill(month) }.data!!.totalIncomeAmount)
    }

    @Test
    fun endedSessionLogsOut() {
        // on the mine tab: the server no longer knows the token when the user logs out
        val main = mine("13800000805")
        // Ends the session on the stub outside the app, so the token the app holds is no longer
        // known.
        call { RRRetrofitClient(1).service.outAccount(mapOf("token" to SPUtils.getInstance().getString("token", ""))) }
        main.tap(R.id.tv_exit_login)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        until { MmkvUtil.getString("phone").isNullOrEmpty() }
        // The logout request meets the ended session, which yields this toast and a local
        // sign-out.
        assertEquals("登录失效，请重新登录", toast())
        assertEquals("登录账号", fragment(main, MineFragment::class.java).requireView().findViewById<TextView>(R.id.tv_name).text.toString())
        // at start: the stored token is unknown to the server
        MmkvUtil.set("phone", "13800000805")
        // An unknown token with a stored phone should make MainActivity sign out at start.
        SPUtils.getInstance().put("token", "unknown")
        // Cleared so MainActivity has no cached user and must rely on the stored token.
        UserCache.getInstance().userBean = null
        open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        until { MmkvUtil.getString("phone").isNullOrEmpty() }
    }
}
