/*
 * Drives the bill summary, the daily reminder, the web pages and the manifest-declared windows
 * through real activities under Robolectric. Bills and logins go to StubServer through the app's
 * own client. Each test builds its starting activity and clicks views. It then either takes the
 * next started intent and builds that activity from it, or waits with until for text that depends
 * on server answers. Every click is followed by idling the main looper, so posted work and
 * callbacks run before any view is read.
 */
package com.ly.account.onhand

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.ly.account.onhand.Robo.call
import com.ly.account.onhand.Robo.idle
import com.ly.account.onhand.Robo.signIn
import com.ly.account.onhand.Robo.until
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.RRSingleBillBean
import com.ly.account.onhand.server.StubServer
import com.ly.account.onhand.ui.MainActivity
import com.ly.account.onhand.ui.ManageSpaceActivity
import com.ly.account.onhand.ui.home.RRClockActivity
import com.ly.account.onhand.ui.home.bill.RRBillActivity
import com.ly.account.onhand.ui.mine.UsageDialogActivity
import com.ly.account.onhand.ui.wb.RROtherH5Activity
import com.ly.account.onhand.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Bill summary, reminder, web page and the windows the manifest opens (JOBS.md rows 14-16). */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Read on each access, so every test gets the application of its own Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun billSummaryFromHome() {
        // signIn stores the phone and token, so the bills added next belong to this user and the
        // bill screen can load them.
        signIn("13800000901")
        val first = LocalDate.now().withDayOfMonth(1)
        // Type 1 counts as income and 2 as expense, as the totals below show: income 50, expense
        // 20 + 5 = 25.
        add("工资", "50", first, 1)
        add("午饭", "20", first, 2)
        // The month's last day, so it must land in the last week row.
        add("打车", "5", first.plusMonths(1).minusDays(1), 2)
        add("旧账", "9", first.minusYears(1), 2) // another year: not in this summary
        val bill = next<RRBillActivity>(home(), R.id.tv_bill)
        // The summary loads off the main thread; once the expense text has changed, the month's
        // answer has been applied and the other fields can be read.
        until { text(bill, R.id.tv_month_expend) == "支出 25.00" }
        // The label is the year plus the two-digit month cut from the ISO date, e.g. 2025-03-01
        // gives "2025年03月"; the balance is 50 − 25.
        assertEquals(listOf("${first.year}年${first.toString().substring(5, 7)}月", "收入 50.00", "25.00"),
            listOf(R.id.tv_bill_month, R.id.tv_month_income, R.id.tv_month_balance).map { text(bill, it) })
        // weeks: the first holds day 1, the last the month's last day
        assertEquals(listOf("50.00", "20.00", "30.00"), rows(bill).first().drop(1))
        // Last week: no income, 5 spent, balance 0 − 5 = −5.
        assertEquals(listOf("0.00", "5.00", "-5.00"), rows(bill).last().drop(1))
        tap(bill, R.id.tv_tab_month)
        // The first month row is the current month (50 in, 25 out, 25 left). There is one row per
        // month of this year up to now, so the row count equals the month number.
        assertEquals(listOf("${first.monthValue}月", "50.00", "25.00", "25.00"), rows(bill).first())
        assertEquals(first.monthValue, rows(bill).size)
        tap(bill, R.id.tv_tab_year)
        // Year mode has exactly one row, this year's, so the bill dated a year earlier gets no row
        // of its own.
        assertEquals(listOf(listOf("${first.year}年", "50.00", "25.00", "25.00")), rows(bill))
    }

    @Test
    fun reminderSetsADailyAlarmThatNotifies() {
        StubServer.start()
        val clock = next<RRClockActivity>(home(), R.id.tv_message)
        // With no time stored, the screen shows 20:00.
        assertEquals("20:00", text(clock, R.id.tv_clock_time))
        tap(clock, R.id.ll_clock_time)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // updateTime plus the positive button runs the dialog's own time-set listener, as a
            // user's pick would.
            updateTime(7, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        assertEquals("07:05", text(clock, R.id.tv_clock_time))
        // Turning the switch on schedules the alarm and confirms the chosen time in a toast.
        clock.findViewById<Switch>(R.id.sw_clock).performClick()
        assertEquals("已开启，每天07:05提醒你记账", ShadowToast.getTextOfLatestToast())
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.nextScheduledAlarm!!
        // A repeating alarm with a one-day interval is what makes the reminder daily;
        // nextScheduledAlarm is the earliest alarm the shadow holds.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        // kept for the next visit
        val again = Robolectric.buildActivity(RRClockActivity::class.java).setup().get()
        assertEquals("07:05", text(again, R.id.tv_clock_time))
        // the alarm going off posts the reminder; after a logout (settings cleared) it stops
        alarm.operation!!.send()
        idle()
        val shown = { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications }
        assertEquals("记账提醒", shadowOf(shown().single()).contentTitle)
        // Clearing SharedPreUtils stands for a logout here. The second firing must then post
        // nothing new, so the count stays 1, and it must leave no alarm scheduled.
        SharedPreUtils.getInstance().clearAllData()
        alarm.operation!!.send()
        idle()
        assertEquals(1, shown().size)
        assertNull(alarms.nextScheduledAlarm)
    }

    @Test
    fun webPagesFromMineByUrlAndByAgreementKey() {
        StubServer.start()
        val main = home()
        // ll_three opens the mine tab, which holds the help and agreement entries.
        tap(main, R.id.ll_three)
        // The help entry starts the web page with a fixed title and address.
        assertEquals("帮助" to "https://h5.account.example/agreement/sbjz/help.html", web(next(main, R.id.cl_help)))
        main.findViewById<View>(R.id.rl_xy).performClick() // mode 1 asks the server for the address first
        // peek, not next: the started intent must stay queued so next(main, 0) can take it.
        until { shadowOf(main).peekNextStartedActivity() != null }
        // The expected address is built on the value StubServer.start() returns, because the page
        // loads the address the server handed back.
        assertEquals("用户协议" to StubServer.start() + "agreement/user_agreement.html", web(next(main, 0)))
    }

    @Test
    fun manageSpaceAndUsageWindows() {
        // The package manager must report ManageSpaceActivity as the manage-space screen named in
        // the manifest.
        assertEquals(ManageSpaceActivity::class.java.name, app.packageManager.getApplicationInfo(app.packageName, 0).manageSpaceActivityName)
        assertTrue(Robolectric.buildActivity(ManageSpaceActivity::class.java).setup().get().window.decorView.isShown)
        val usage = Robolectric.buildActivity(UsageDialogActivity::class.java).setup().get()
        // The usage window sits at the bottom at full width, and its frame animation is already
        // running after setup.
        assertEquals(Gravity.BOTTOM, usage.window.attributes.gravity)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, usage.window.attributes.width)
        assertTrue((usage.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable).isRunning)
    }

    private fun add(name: String, amount: String, date: LocalDate, type: Int) {
        val bean = RRSingleBillBean().apply { billName = name; billAmount = amount; billDate = date.toString(); billType = type }
        // Posts straight through the client with the stored token; any code other than 200 fails
        // the test at once.
        assertEquals(200, call { RRRetrofitClient(1).service.addBill(bean) }.code)
    }

    /**
     * idle(2) lets the home screen's startup requests and posted work finish before a test clicks
     * anything.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(2) }

    /** Taps [id] (0: already started) and opens the screen it started. */
    private inline fun <reified A : Activity> next(from: Activity, id: Int): A {
        // An id of 0 skips the tap, for starts that already happened, e.g. after waiting on a
        // server call.
        if (id != 0) tap(from, id)
        // nextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(A::class.java.name, intent.component!!.className)
        // The target is built from the real intent, so its extras reach the new screen.
        return Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Pairs the page title with the last address the WebView was asked to load.
     */
    private fun web(page: RROtherH5Activity) = text(page, R.id.tv_title) to shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    private fun tap(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        // One second of looper time lets the click's posted work and short delays run.
        idle(1)
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun rows(bill: Activity): List<List<String>> {
        val list = bill.findViewById<ViewGroup>(R.id.ll_bill_list)
        // Each list child wraps a row ViewGroup whose TextViews read label, income, expense and
        // balance, in that order.
        return (0 until list.childCount).map { i ->
            val row = (list.getChildAt(i) as ViewGroup).getChildAt(0) as ViewGroup
            (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
        }
    }
}
