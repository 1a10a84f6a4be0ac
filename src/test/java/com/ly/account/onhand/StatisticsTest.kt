/*
 * Checks the statistics tab of MainActivity against bills posted to the server. It covers the
 * period label, expense total, balance, bill count, daily average, the category list and both
 * charts. openTab must run before any other helper, since click, text and stats all read the main
 * field it sets. Every click idles the looper for a second. await polls until the five header
 * texts match, because the figures arrive from server calls on other threads.
 */
package com.ly.account.onhand

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.ly.account.onhand.Robo.call
import com.ly.account.onhand.Robo.idle
import com.ly.account.onhand.Robo.signIn
import com.ly.account.onhand.Robo.until
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.RRSingleBillBean
import com.ly.account.onhand.ui.MainActivity
import com.ly.account.onhand.ui.statistics.StatisticsFragment
import com.ly.account.onhand.util.MmkvUtil
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Statistics job: tab ll_two → month/year, expense/income, prev/next, tv_time pick, chart popups. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    /**
     * Set by openTab; reading it before then throws.
     */
    private lateinit var main: MainActivity

    @Test
    fun monthAndYearViewsShowWhatTheBillsGive() {
        signIn("13800000601")
        // The last day of 2024, reached from January 2025 with the previous arrow.
        add("午饭", "50.5", "2024-12-31", 2)
        add("午饭", "30", "2025-01-05", 2)
        add("打车", "10", "2025-01-20", 2)
        add("工资", "100", "2025-01-20", 1)
        openTab()

        pick(2025, 1)
        // January 2025: expenses 30 + 10 = 40.00, balance 100 − 40 = 60.0 (one decimal here), 2
        // expense bills, daily average 40 / 31 = 1.290 → 1.29.
        await("2025年1月", "40.00", "60.0", "2", "1.29")
        assertTrue(stats().childFragmentManager.fragments.isEmpty()) // the waiting dialog is gone
        // Category shares of the expense total: 30 / 40 = 75%, 10 / 40 = 25%.
        assertEquals(listOf("午饭 30.00 75%", "打车 10.00 25%"), rows())
        assertEquals(listOf("午饭", "打车"), main.findViewById<PieChart>(R.id.circle_chart).data.dataSet.entries.map { it.label })
        val line = main.findViewById<LineChart>(R.id.line_chart).data.getDataSetByIndex(0)
        // One line point per day of January; index 4 is the 5th, when 30 was spent.
        assertEquals(listOf(31, 30f), listOf(line.entryCount, line.getEntryForIndex(4).y))

        click(R.id.ly_in)
        // Income mode switches the count and average to income, 1 bill and 100 / 31 = 3.226 →
        // 3.23. The expense total and the balance stay the same.
        assertEquals(listOf("2025年1月", "40.00", "60.0", "1", "3.23"), shown())
        assertEquals(listOf("工资 100.00 100%"), rows())
        // Back to expense mode before moving between months.
        click(R.id.ly_out)

        // previous month across the year's end, and back
        click(R.id.iv_left)
        // 50.5 / 31 = 1.629 → 1.63; with no income, the balance is negative.
        await("2024年12月", "50.50", "-50.5", "1", "1.63")
        assertEquals(listOf("午饭 50.50 100%"), rows())
        click(R.id.iv_right)
        await("2025年1月", "40.00", "60.0", "2", "1.29")

        // year mode: 2025, then 2024 (a leap year: the average is over 366 days)
        click(R.id.tv_year)
        // The year average divides by the year's days: 40 / 365 = 0.110 → 0.11.
        await("2025年", "40.00", "60.0", "2", "0.11")
        click(R.id.iv_left)
        // 50.5 / 366 = 0.138 → 0.14.
        await("2024年", "50.50", "-50.5", "1", "0.14")
        // A null month means the picker must hide the month wheel, as it does in year mode.
        pick(2025, null)
        await("2025年", "40.00", "60.0", "2", "0.11")

        // chart: a tap on January keeps its popup; a long press on December shows it until the finger lifts
        val chart = main.findViewById<LineChart>(R.id.line_chart)
        // A short press at the left edge selects January's point; its popup stays after the finger
        // lifts.
        touch(chart, 0f, MotionEvent.ACTION_DOWN)
        touch(chart, 0f, MotionEvent.ACTION_UP)
        idle()
        assertEquals("2025年1月\n40.00", popupText())
        // The right edge is December in year mode; holding for a second shows its popup while the
        // finger stays down.
        touch(chart, chart.width - 1f, MotionEvent.ACTION_DOWN)
        idle(1)
        assertEquals("2025年12月\n0.00", popupText())
        touch(chart, chart.width - 1f, MotionEvent.ACTION_UP)
        idle()
        assertFalse(stats().popupWindow!!.isShowing)
    }

    @Test
    fun loggedOutNothingIsRequested() {
        // a valid token and a bill this month on the server, but no phone stored
        signIn("13800000603")
        // Dated today, so the server holds a bill in this month and year.
        add("午饭", "9", LocalDate.now().toString(), 2)
        // With the stored phone cleared, the tab must send no request even though the token is
        // valid.
        MmkvUtil.set("phone", "")
        openTab()
        click(R.id.tv_year)
        click(R.id.iv_left)
        idle(2)
        // The waiting dialog must not stay open when no request goes out.
        assertTrue(stats().childFragmentManager.fragments.isEmpty()) // no waiting dialog left
        // Last year's label shows, but both totals stay at 0.00.
        assertEquals(listOf("${LocalDate.now().year - 1}年", "0.00", "0.00"),
            listOf(text(R.id.tv_time), text(R.id.tv_amount_out), text(R.id.tv_amount_in)))
    }

    /** tv_time: the month picker shows in month mode only. */
    private fun pick(year: Int, month: Int?) = click(R.id.tv_time).also {
        ShadowDialog.getLatestDialog().apply {
            // The month wheel shows only when a month is to be picked.
            assertEquals(if (month == null) View.GONE else View.VISIBLE, findViewById<View>(R.id.month).visibility)
            findViewById<NumberPicker>(R.id.year).value = year
            month?.let { findViewById<NumberPicker>(R.id.month).value = it }
            findViewById<View>(R.id.tv_confirm).performClick()
        }
    }

    private fun touch(chart: View, x: Float, action: Int) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are equal; y is fixed at half the height, so only x picks the
        // point.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, chart.height / 2f, 0))
    }

    private fun add(name: String, amount: String, date: String, type: Int) {
        val bean = RRSingleBillBean().apply { billName = name; billAmount = amount; billDate = date; billType = type }
        assertEquals(200, call { RRRetrofitClient(1).service.addBill(bean) }.code)
    }

    private fun openTab() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.ll_two).performClick()
        idle(2)
    }

    /**
     * Throws if no StatisticsFragment has been added yet.
     */
    private fun stats() = main.supportFragmentManager.fragments.first { it is StatisticsFragment } as StatisticsFragment

    private fun click(id: Int) {
        main.findViewById<View>(id).performClick()
        idle(1)
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun await(vararg expected: String) = until { shown() == expected.toList() }

    /**
     * In order: period, expense total, balance, bill count, daily average.
     */
    private fun shown() = listOf(R.id.tv_time, R.id.tv_amount_out, R.id.tv_balance, R.id.tv_bumber, R.id.tv_day_amout).map { text(it) }

    private fun rows(): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.ry_type)
        // childCount covers only the rows the RecyclerView has laid out.
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            listOf(R.id.tv_bill_label, R.id.tv_amout, R.id.tv_percent).joinToString(" ") { row.findViewById<TextView>(it).text }
        }
    }

    private fun popupText(): String {
        // Fails if no popup is showing before its text is read.
        assertTrue(stats().popupWindow!!.isShowing)
        return (stats().popupWindow!!.contentView as TextView).text.toString()
    }
}
