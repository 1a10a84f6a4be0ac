/*
 * Tests home's month list and ledgers on a tall 400×2000dp screen. seed adds seven bills across
 * the current and previous months in two ledgers, through NewAppendBillActivity. home then builds
 * MainActivity and waits for the list, and rows turns each shown row into text so whole lists can
 * be compared. Swipes and taps are synthetic touch sequences made by drag. Deletes go through
 * SwipeMenuLayout's right menu or the ledger dialog's manage mode. Signed in, results are checked
 * against the server's month bill, and list changes are awaited with eventually.
 */
package com.ly.account.onhand

import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.ui.MainActivity
import com.ly.account.onhand.ui.calendarview.CalendarView
import com.ly.account.onhand.ui.home.NewHomeFragment
import com.ly.account.onhand.ui.home.bill.BillTypeDetailActivity
import com.ly.account.onhand.ui.home.bill.NewAppendBillActivity
import com.ly.account.onhand.ui.home.bill.RRBillDetailsActivity
import com.ly.account.onhand.util.BillUtils
import com.yanzhenjie.recyclerview.SwipeMenuLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.util.Calendar

/** Jobs 2, 6, 7: home month list, deleting from it, ledgers; logged out and logged in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class HomeTest {
    /**
     * %tY prints the year and %<tm reuses the same argument for the two-digit month, giving
     * yyyy-MM.
     */
    private val cur = String.format("%tY-%<tm", Calendar.getInstance())
    /**
     * Adding -1 month rolls the year back when the current month is January.
     */
    private val prev = String.format("%tY-%<tm", Calendar.getInstance().apply { add(Calendar.MONTH, -1) })

    /**
     * Day headers show the date followed by the weekday, built by week.
     */
    private val d2 = "$cur-02 " + week("$cur-02")
    private val d1 = "$cur-01 " + week("$cur-01")
    // bills added without picking a label get the first label of their ledger's list
    private val food = BillUtils.getStandBillLabels()[0].billName
    private val pay = BillUtils.getStandBillLabels2()[0].billName
    private val dailyFood = BillUtils.getDailyBillLabels()[0].billName
    // the month as home shows it for 标准账本: day headers with the ledger's income / expense, then its bills
    private val curRows = listOf("$d2 收入：100.0 支出：20.0", "$pay 100.00", "$food -20.00", "$d1 支出：5.5", "$food -5.50")

    @Test
    fun monthListChangesMonthBySwipeAndCalendarDialog() {
        seed()
        val (_, home) = home()
        assertEquals(curRows, rows(home))
        // Dragging right over the calendar, from x 50 to x 350, goes back one month.
        drag(home.requireView().findViewById(R.id.calendarView), 50f, 350f)
        assertEquals(prev.replace('-', '.'), text(home, R.id.tv_home_date))
        // The previous month shows only 标准账本's 30 on day 10, not 日常账本's 12.
        assertEquals(listOf("$prev-10 ${week("$prev-10")} 支出：30.0", "$food -30.00"), rows(home))
        tap(home.requireView().findViewById(R.id.tv_home_date))
        val dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById(R.id.iv_right))
        val c = dialog.findViewById<CalendarView>(R.id.calendarView)
        val dp = c.resources.displayMetrics.density
        // Equal x makes this a tap, at the horizontal middle and 28dp + 2.5 × 40dp = 128dp from
        // the top. Picking a day there must close the dialog.
        drag(c, c.width / 2f, c.width / 2f, 28 * dp + 40 * dp * 2.5f)
        assertFalse(dialog.isShowing)
        assertEquals(cur, text(home, R.id.tv_home_date))
        assertEquals(curRows, rows(home))
        // Dragging left from the current month moves forward to a month with no bills, which shows
        // the empty view.
        drag(home.requireView().findViewById(R.id.calendarView), 350f, 50f)
        assertEquals(listOf("empty"), rows(home))
    }

    @Test
    fun deleteBillAndDayFromTheListLoggedOut() {
        seed()
        val (main, home) = home()
        tap(row(home, "$food -20.00").findViewById(R.id.ll_bill_item))
        val details = shadowOf(main).nextStartedActivity
        // The row's click starts the details screen with the amount as an unsigned two-decimal
        // string.
        assertEquals(RRBillDetailsActivity::class.java.name to "20.00", details.component!!.className to details.getStringExtra("billAmount"))
        swipeDelete(home, "$food -20.00")
        assertEquals(listOf("$d2 收入：100.0", "$pay 100.00", "$d1 支出：5.5", "$food -5.50"), rows(home))
        // Stored totals cover both ledgers. Of the 35.5 expense, 20 is deleted, leaving 5.5 + 3 +
        // 7 = 15.50, and day 2 keeps 日常账本's 7.00.
        assertEquals(listOf("100.00", "15.50", "7.00"), stored().let { listOf(it.totalIncomeAmount, it.totalExpenditureAmount, it.dailyBillDetailList!![0].expenditureAmount) })
        // Swiping a day header deletes the whole day in every ledger: income drops to 0.00 and
        // expense to 5.5 + 3 = 8.50.
        swipeDelete(home, "$d2 收入：100.0")
        assertEquals(listOf("$d1 支出：5.5", "$food -5.50"), rows(home))
        assertEquals(listOf("0.00", "8.50"), stored().let { listOf(it.totalIncomeAmount, it.totalExpenditureAmount) })
    }

    @Test
    fun ledgersAddPickAndDeleteLoggedOut() {
        seed()
        val (main, home) = home()
        val ledgers = openLedgers(home)
        assertEquals(listOf("标准账本"), names(ledgers))
        tap(ledgers.findViewById(R.id.ly_add_accout))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_add_daily))
        assertEquals(listOf("标准账本", "日常账本"), names(ledgers))
        tap(ledger(ledgers, "日常账本"))
        assertFalse(ledgers.isShowing)
        assertEquals("日常账本", text(home, R.id.tv_account_type))
        // 日常账本's list shows its 7 on day 2 and its 3 on day 1.
        assertEquals(listOf("$d2 支出：7.0", "$dailyFood -7.00", "$d1 支出：3.0", "$dailyFood -3.00"), rows(home))
        // add through the ledger's detail page: "use" returns 101 to request 200
        openLedgers(home)
        tap(ledgers.findViewById(R.id.ly_add_accout))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_pet_account))
        // nextStartedActivityForResult gives the request code together with the intent.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(200, started.requestCode)
        val detail = Robolectric.buildActivity(BillTypeDetailActivity::class.java, started.intent).setup().get()
        tap(detail.findViewById(R.id.tv_use))
        // The result is delivered by hand, as the system would deliver it.
        shadowOf(main).receiveResult(started.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        Robo.idle()
        assertEquals("宠物账本", text(home, R.id.tv_account_type))
        // The new ledger has no bills, so the month shows the empty view.
        assertEquals(listOf("empty"), rows(home))
        assertFalse(ledgers.isShowing)
        assertEquals(listOf("标准账本", "日常账本", "宠物账本"), names(openLedgers(home)))
        ledgers.dismiss()
        // manage mode: deleting 日常账本 removes its bills in every month and goes back to 标准账本
        deleteLedger(home, "日常账本")
        assertEquals("标准账本", text(home, R.id.tv_account_type))
        assertEquals(curRows, rows(home))
        // In this list, billType holds the ledger's name.
        assertEquals(listOf("标准账本", "宠物账本"), BillUtils.getBillTypeList().map { it.billType })
        val remarks = BillUtils.getBillList().flatMap { it.jzHomeBillBean!!.dailyBillDetailList!! }.flatMap { it.userAccountBooks!! }.map { it.remarks }
        // Four bills are left across both stored months, all in 标准账本: 5.5, 20, 100 and the
        // previous month's 30.
        assertEquals(4, remarks.size)
        assertTrue(remarks.none { it.contains("日常账本") })
    }

    @Test
    fun listDeletesAndLedgerDeleteLoggedIn() {
        Robo.signIn("13900000401")
        seed()
        val (_, home) = home()
        assertEquals(curRows, rows(home))
        val ledgers = openLedgers(home)
        tap(ledgers.findViewById(R.id.ly_add_accout))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_add_daily))
        tap(ledger(ledgers, "日常账本"))
        // Signed in, the list for the picked ledger arrives later, hence eventually.
        eventually { assertEquals(listOf("$d2 支出：7.0", "$dailyFood -7.00", "$d1 支出：3.0", "$dailyFood -3.00"), rows(home)) }
        // runDeleteAccountTypeAll deletes the ledger's bills of every day of the month on the server
        deleteLedger(home, "日常账本")
        // Polls the server's month until no book's remark names 日常账本.
        Robo.until { server().dailyBillDetailList!!.flatMap { it.userAccountBooks!! }.none { it.remarks.contains("日常账本") } }
        eventually { Robo.idle(); assertEquals("标准账本", text(home, R.id.tv_account_type)) }
        eventually { assertEquals(curRows, rows(home)) }
        // Server totals after the ledger delete: income 100 and expense 5.5 + 20 = 25.50.
        assertEquals(listOf("100.00", "25.50"), server().let { listOf(it.totalIncomeAmount, it.totalExpenditureAmount) })
        swipeDelete(home, "$food -20.00")
        // 25.50 − 20 = 5.50 once the row's delete reaches the server.
        Robo.until { server().totalExpenditureAmount == "5.50" }
        eventually { assertEquals(listOf("$d2 收入：100.0", "$pay 100.00", "$d1 支出：5.5", "$food -5.50"), rows(home)) }
        swipeDelete(home, "$d2 收入：100.0")
        Robo.until { server().totalIncomeAmount == "0.00" }
        eventually { assertEquals(listOf("$d1 支出：5.5", "$food -5.50"), rows(home)) }
        drag(home.requireView().findViewById(R.id.calendarView), 50f, 350f)
        // The previous month still holds its 30 expense on the server side.
        eventually { assertEquals(listOf("$prev-10 ${week("$prev-10")} 支出：30.0", "$food -30.00"), rows(home)) }
    }

    /** Logged in, home reloads after a server answer that arrives on another thread. */
    private fun eventually(check: () -> Unit) {
        // Retries only on AssertionError, every 20 ms, for up to ten seconds of wall time, then
        // rethrows the last failure. It does not idle the looper itself; rows does that on each
        // try.
        val end = System.currentTimeMillis() + 10000
        while (true) try {
            return check()
        } catch (e: AssertionError) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(20)
        }
    }

    /**
     * Reads the current month as the server keeps it, with totals across all ledgers.
     */
    private fun server() = Robo.call { RRRetrofitClient(1).service.getMonthBill(cur) }.data!!

    private fun stored() = BillUtils.getBillList().single { it.date == cur }.jzHomeBillBean!!

    /**
     * dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so value − 1 indexes this
     * Monday-first array.
     */
    private fun week(date: String) = arrayOf("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日")[LocalDate.parse(date).dayOfWeek.value - 1]

    private fun openLedgers(home: NewHomeFragment): Dialog {
        tap(home.requireView().findViewById(R.id.tv_account_type))
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Only the children currently attached to the RecyclerView, in screen order.
     */
    private fun ledgerRows(d: Dialog) = d.findViewById<RecyclerView>(R.id.ry_account_type).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun names(d: Dialog) = ledgerRows(d).map { it.findViewById<TextView>(R.id.tv_bill_type).text.toString() }

    private fun ledger(d: Dialog, name: String) = ledgerRows(d).single { it.findViewById<TextView>(R.id.tv_bill_type).text == name }

    private fun deleteLedger(home: NewHomeFragment, name: String) {
        val ledgers = openLedgers(home)
        // Manage mode shows iv_delete on each row, and the confirm button is in the latest dialog.
        tap(ledgers.findViewById(R.id.ly_manage_account))
        tap(ledger(ledgers, name).findViewById(R.id.iv_delete))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
    }

    private fun swipeDelete(home: NewHomeFragment, text: String) {
        // Dragging left from near the row's right edge to x 40 must open its right menu.
        val r = row(home, text) as SwipeMenuLayout
        drag(r, r.width - 20f, 40f)
        assertTrue(r.isRightMenuOpen)
        tap(r.findViewById(R.id.tv_delete_bill))
    }

    /** Two months of bills in two ledgers, added through NewAppendBillActivity as a user adds them. */
    private fun seed() {
        add("标准账本", "$cur-01", "5.5")
        add("日常账本", "$cur-01", "3")
        add("标准账本", "$cur-02", "20")
        add("标准账本", "$cur-02", "100", income = true)
        add("日常账本", "$cur-02", "7")
        add("标准账本", "$prev-10", "30")
        add("日常账本", "$prev-10", "12")
    }

    private fun add(ledger: String, date: String, amount: String, income: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        val a = Robolectric.buildActivity(NewAppendBillActivity::class.java,
            Intent(app, NewAppendBillActivity::class.java).putExtra("accountType", ledger)).setup().get()
        if (income) a.findViewById<View>(R.id.tv_income).performClick()
        // billDate is set directly, which skips the date dialog.
        a.billDate = date
        for (c in amount) a.findViewById<View>(if (c == '.') R.id.tv_num_dot else a.resources.getIdentifier("tv_num_$c", "id", a.packageName)).performClick()
        a.findViewById<View>(R.id.tv_num_done).performClick()
        // Saving can finish the screen later, so the finish is polled for.
        Robo.until { a.isFinishing }
    }

    private fun home(): Pair<MainActivity, NewHomeFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().single()
        // logged out too, the month shows after getToken answers or fails
        Robo.until { listRows(home).isNotEmpty() }
        return main to home
    }

    /** What the list shows: "date week 收入 支出" for a day, "name amount" for a bill; "empty" for ll_month_no_bill. */
    private fun rows(home: NewHomeFragment): List<String> {
        Robo.idle()
        // The empty view is checked first. When it is shown, the RecyclerView's rows are not read.
        if (home.requireView().findViewById<View>(R.id.ll_month_no_bill).visibility == View.VISIBLE) return listOf("empty")
        return listRows(home).map { rowText(it) }
    }

    private fun listRows(home: NewHomeFragment) = home.requireView().findViewById<RecyclerView>(R.id.rv_month_bill).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun row(home: NewHomeFragment, text: String) = listRows(home).single { rowText(it) == text }

    /**
     * Header rows have tv_date. Hidden fields give "" and are dropped, so a day with no income
     * reads "date week 支出：5.5".
     */
    private fun rowText(r: View) =
        if (r.findViewById<View>(R.id.tv_date) != null) listOf(R.id.tv_date, R.id.tv_week, R.id.shouruTV, R.id.zhichuTV).map { shown(r, it) }.filter { it.isNotEmpty() }.joinToString(" ")
        else shown(r, R.id.labelNamTV) + " " + shown(r, R.id.billAmountTV)

    private fun shown(r: View, id: Int) = r.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    private fun text(home: NewHomeFragment, id: Int) = home.requireView().findViewById<TextView>(id).text.toString()

    private fun tap(v: View) {
        v.performClick()
        Robo.idle()
    }

    /** A finger moving from x0 to x1 (a tap when they are equal). */
    private fun drag(v: View, x0: Float, x1: Float, y: Float = 20f) {
        // One down event, then five evenly spaced moves 20 ms apart, then up at 120 ms. For 50 →
        // 350 the moves land at 110, 170, 230, 290 and 350.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0))
        for (i in 1..5) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y, 0))
        Robo.idle()
    }
}
