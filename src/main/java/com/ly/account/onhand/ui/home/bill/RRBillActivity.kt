/*
 * Shows income, expense and balance totals for a chosen month and, below them, a table whose rows
 * are the weeks of that month, the months of its year, or the year itself, depending on the
 * selected tab. On start it builds the period lists once from year and month. requestYearBill then
 * fetches month bills one by one, from January up to a last month, and collects the returned
 * account-book entries into books. refreshData and showTab recompute each row by scanning books
 * with sum over a yyyy-MM-dd string range produced by range. The network work runs in a
 * main-thread coroutine that onDestroy cancels.
 */
package com.ly.account.onhand.ui.home.bill

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.login.util.LoginHelper
import com.app.base.core.util.ToastUtil
import com.ly.account.onhand.R
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.RRBillTimeBean
import com.ly.account.onhand.bean.RRHomeBillBean
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.StatusBarUtil
import com.ly.account.onhand.util.isInternetAvailable
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 账单汇总（首页 tv_bill，extra chooseMonth 形如 2024-03）：所选月份的收入、支出、结余，
 * 以及按周（所选月份的每一周）、按月（所选年份的每个月）、按年的收入/支出/结余。
 * 周、月、年的划分放在 RRBillTimeBean 里，金额由服务端的月账单(getMonthBill)逐月算出
 *（首页 checkLogin 后才打开，所以总是已登录）。
 */
class RRBillActivity : BaseActivity() {
    /**
     * Selected month as yyyy-MM; year and month are parsed from it once in initView, and the date
     * ranges below are built from them.
     */
    private var chooseMonth = ""
    private var year = 0
    private var month = 0
    // 0 周 1 月 2 年
    private var mode = 0
    /**
     * Replaced in initView by createTimeBean before the first showTab, since showTab and range
     * read its lists.
     */
    private var billTimeBean = RRBillTimeBean()
    /**
     * Flat list of the entries loaded for the selected year. It is empty until requestYearBill
     * finishes, so totals read zero before then; sum rescans it for the month header and for each
     * row.
     */
    private val books = ArrayList<RRHomeBillBean.DailyBillDetail.UserAccountBook>()
    private var yearBillJob: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_bill
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        chooseMonth = intent.getStringExtra("chooseMonth") ?: ""
        // A missing or shorter extra falls back to the current month. The parsing below expects
        // digits at positions 0-3 and 5-6, so a longer value in another form makes toInt throw.
        if (chooseMonth.length < 7) {
            chooseMonth = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(Date())
        }
        year = chooseMonth.substring(0, 4).toInt()
        month = chooseMonth.substring(5, 7).toInt()
        // Uses the substring so the month keeps its leading zero (03月) while month itself is 3.
        findViewById<TextView>(R.id.tv_bill_month).text = "${year}年${chooseMonth.substring(5, 7)}月"
        billTimeBean = createTimeBean()
        // This first draw happens before any data arrives, so every row shows 0.00 and the empty
        // hint is visible until refreshData runs.
        showTab()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_tab_week).setOnClickListener {
            mode = 0
            showTab()
        }
        findViewById<TextView>(R.id.tv_tab_month).setOnClickListener {
            mode = 1
            showTab()
        }
        findViewById<TextView>(R.id.tv_tab_year).setOnClickListener {
            mode = 2
            showTab()
        }
        // books is only ever appended to, so this must run once per activity.
        requestYearBill()
    }

    /**
     * 所选年份 1 月到 12 月逐月取月账单（今年只取到本月），全部取完再算。
     */
    private fun requestYearBill() {
        if (!isInternetAvailable()) {
            LoginHelper.showToast("网络连接失败")
            // Without a connection the screen still refreshes, showing zero totals from the empty
            // books.
            refreshData()
            return
        }
        showProgressDialog(R.string.waiting)
        yearBillJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = RRRetrofitClient(1).service
                val now = Calendar.getInstance()
                // For the current year the loop stops at the later of the selected month and the
                // current month; for any other year it covers all 12. createTimeBean uses the same
                // bound, so the month tab lists exactly the fetched months.
                val lastMonth = if (year == now.get(Calendar.YEAR)) Math.max(month, now.get(Calendar.MONTH) + 1) else 12
                for (m in 1..lastMonth) {
                    // Builds the zero-padded month key, e.g. m = 3 gives year-03.
                    val result = service.getMonthBill("$year-${if (m < 10) "0$m" else m}")
                    if (result.code == 200) {
                        // A month with no data or no daily list is skipped by continue on the
                        // outer loop; a day without books is skipped by continue on the inner
                        // loop.
                        for (day in result.data?.dailyBillDetailList ?: continue) {
                            books.addAll(day.userAccountBooks ?: continue)
                        }
                    } else if (ToastUtil.isLoginExpired(result.code, result.message)) {
                        dismissProgressDialog()
                        ToastUtil.toLogin(this@RRBillActivity)
                        return@launch
                    } else {
                        LoginHelper.showToast(result.message)
                        // Any other failure stops fetching later months; the months already
                        // collected are still shown by the refresh below.
                        break
                    }
                }
                dismissProgressDialog()
                refreshData()
            } catch (e: Exception) {
                dismissProgressDialog()
                LoginHelper.showToast("网络连接失败")
            }
        }
    }

    /**
     * 周：所选月份里以周一开始的每一周（首尾两周截在月内）；月：所选年份的每个月（今年到本月为止）；
     * 年：只有所选年份（取回的账单都是这一年的）。
     */
    private fun createTimeBean(): RRBillTimeBean {
        val bean = RRBillTimeBean()
        val weekList = ArrayList<RRBillTimeBean.InfoBean>()
        val calendar = Calendar.getInstance()
        // clear() drops the current time fields so only the year, month and day set here count;
        // set takes a 0-based month.
        calendar.clear()
        calendar.set(year, month - 1, 1)
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        var start = 1
        var index = 1
        // Each pass covers start through the next Sunday, capped at the month end. If the 1st is a
        // Friday (DAY_OF_WEEK 6), toSunday is 8 - 6 = 2 and the first week is 01-03; the next
        // starts Monday the 4th (DAY_OF_WEEK 2) and runs six more days to the 10th.
        while (start <= days) {
            calendar.set(Calendar.DAY_OF_MONTH, start)
            // 到本周日为止
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val toSunday = if (dayOfWeek == Calendar.SUNDAY) 0 else 8 - dayOfWeek
            val end = Math.min(start + toSunday, days)
            val info = RRBillTimeBean.InfoBean()
            info.year = year
            info.index = index
            // range parses the day span back out of this name, so its MM.dd-MM.dd shape after the
            // first space must stay as is.
            info.indexName = "第${index}周 ${two(month)}.${two(start)}-${two(month)}.${two(end)}"
            weekList.add(info)
            start = end + 1
            index++
        }
        bean.weekList = weekList

        val monthList = ArrayList<RRBillTimeBean.InfoBean>()
        val now = Calendar.getInstance()
        val lastMonth = if (year == now.get(Calendar.YEAR)) Math.max(month, now.get(Calendar.MONTH) + 1) else 12
        for (m in 1..lastMonth) {
            val info = RRBillTimeBean.InfoBean()
            info.year = year
            info.index = m
            info.indexName = "${m}月"
            monthList.add(info)
        }
        // Reversed so the latest month is listed first.
        bean.monthList = monthList.reversed()

        bean.yearList = yearList()
        return bean
    }

    private fun yearList(): List<RRBillTimeBean.InfoBean> {
        val info = RRBillTimeBean.InfoBean()
        info.year = year
        info.index = year
        info.indexName = "${year}年"
        return listOf(info)
    }

    private fun refreshData() {
        // Ending every month at day 31 works because dates compare as strings: yyyy-02-29 still
        // sorts before yyyy-02-31, and no real day exceeds 31.
        val monthSum = sum(chooseMonth + "-01", chooseMonth + "-31")
        findViewById<TextView>(R.id.tv_month_income).text = "收入 " + money(monthSum[0])
        findViewById<TextView>(R.id.tv_month_expend).text = "支出 " + money(monthSum[1])
        findViewById<TextView>(R.id.tv_month_balance).text = money(monthSum[0].subtract(monthSum[1]))
        showTab()
    }

    private fun showTab() {
        val tabs = arrayOf(
            findViewById<TextView>(R.id.tv_tab_week),
            findViewById<TextView>(R.id.tv_tab_month),
            findViewById<TextView>(R.id.tv_tab_year)
        )
        for (i in tabs.indices) {
            // The array order is week, month, year, so i matches mode; the selected tab gets a
            // dark background with white text and the others the reverse.
            tabs[i].setBackgroundColor(if (i == mode) 0xFF333333.toInt() else 0xFFFFFFFF.toInt())
            tabs[i].setTextColor(if (i == mode) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
        }
        findViewById<TextView>(R.id.tv_head_name).text = when (mode) {
            0 -> "周"
            1 -> "月份"
            else -> "年份"
        }
        val items = when (mode) {
            0 -> billTimeBean.weekList
            1 -> billTimeBean.monthList
            else -> billTimeBean.yearList
        } ?: ArrayList()
        val container = findViewById<LinearLayout>(R.id.ll_bill_list)
        container.removeAllViews()
        for (item in items) {
            val range = range(item)
            val result = sum(range[0], range[1])
            container.addView(createRow(item.indexName ?: "", result[0], result[1]))
        }
        // The empty hint depends on whether anything was loaded at all, not on the rows of the
        // current tab.
        findViewById<TextView>(R.id.tv_bill_empty).visibility = if (books.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * 每一项对应的日期区间 [开始, 结束]，格式 yyyy-MM-dd，按字符串比较。
     */
    private fun range(item: RRBillTimeBean.InfoBean): Array<String> {
        // Falls back to the selected year when the item carries none.
        val y = item.year ?: year
        return when (mode) {
            0 -> {
                // indexName 里带着这一周的起止日 "第1周 03.01-03.03"
                val days = item.indexName!!.substringAfter(" ").split("-")
                arrayOf("$y-${days[0].replace(".", "-")}", "$y-${days[1].replace(".", "-")}")
            }
            1 -> {
                // Here item.index is the month number, padded to two digits.
                val m = two(item.index ?: month)
                arrayOf("$y-$m-01", "$y-$m-31")
            }
            else -> arrayOf("$y-01-01", "$y-12-31")
        }
    }

    /**
     * 区间内的 [收入, 支出]；billType 1 为收入，其余为支出（同首页的显示）。
     */
    private fun sum(start: String, end: String): Array<BigDecimal> {
        var income = BigDecimal.ZERO
        var expend = BigDecimal.ZERO
        for (book in books) {
            // Entries without a full yyyy-MM-dd prefix are ignored; only the first 10 characters
            // are compared, so any time part has no effect.
            if (book.billDate.length < 10) continue
            val date = book.billDate.substring(0, 10)
            // Both bounds are inclusive.
            if (date < start || date > end) continue
            // An amount BigDecimal cannot parse counts as zero instead of failing the whole sum.
            val amount = try {
                BigDecimal(book.billAmount)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
            if (book.billType == 1) income = income.add(amount) else expend = expend.add(amount)
        }
        return arrayOf(income, expend)
    }

    private fun createRow(name: String, income: BigDecimal, expend: BigDecimal): View {
        val density = resources.displayMetrics.density
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        // Sizes are given in dp and converted with the screen density, e.g. 48 dp at density 3 is
        // 144 px.
        row.minimumHeight = (48 * density).toInt()
        row.setPadding((8 * density).toInt(), 0, (8 * density).toInt(), 0)
        // Width 0 with weights splits the row 1.4 : 1 : 1 : 1, so the name column gets 1.4 / 4.4
        // of the width.
        row.addView(createCell(name, 1.4f, Gravity.START, 0xFF333333.toInt()))
        row.addView(createCell(money(income), 1f, Gravity.END, 0xFF2E7D32.toInt()))
        row.addView(createCell(money(expend), 1f, Gravity.END, 0xFFC62828.toInt()))
        row.addView(createCell(money(income.subtract(expend)), 1f, Gravity.END, 0xFF222222.toInt()))
        val wrapper = LinearLayout(this)
        wrapper.orientation = LinearLayout.VERTICAL
        wrapper.addView(row)
        val line = View(this)
        line.setBackgroundColor(0xFFEEEEEE.toInt())
        // The divider is one dp high and is kept to at least 1 px when density is below 1.
        wrapper.addView(line, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, density.toInt())))
        return wrapper
    }

    private fun createCell(text: String, weight: Float, gravity: Int, color: Int): TextView {
        val cell = TextView(this)
        cell.text = text
        cell.textSize = 13f
        cell.gravity = gravity
        cell.setTextColor(color)
        cell.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
        return cell
    }

    private fun money(value: BigDecimal): String {
        // Two decimals, rounded half up: 12.345 becomes 12.35 and 5 becomes 5.00; toPlainString
        // avoids exponent notation.
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    private fun two(value: Int): String {
        // Pads one-digit values, e.g. 3 gives 03, so the built dates compare correctly as strings.
        return if (value < 10) "0$value" else value.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The coroutine runs in a scope not tied to the activity, so it is cancelled here to stop
        // further requests and view updates after destroy.
        yearBillJob?.cancel()
    }
}
