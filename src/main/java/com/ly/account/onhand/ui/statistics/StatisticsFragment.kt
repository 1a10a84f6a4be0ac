/*
 * Shows bill statistics for one month or one year: a line chart of amounts per day or month, a pie
 * chart and list of the top five categories, and the total, balance, count and daily average for
 * expense or income. Each refresh runs two chained requests, expense (billType 2) and then income
 * (billType 1). Only the second request redraws the charts and list, for whichever type billType
 * selects at that moment. Results are cached in per-type fields, so the expense and income tabs
 * switch without fetching again. year, monthly and statisticsMode hold the selected period and are
 * read by every request; the arrows, the period tabs, the time dialog, login events and an
 * activity result all end in requestOutData.
 */
package com.ly.account.onhand.ui.statistics

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.ly.account.onhand.R
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.RRBillChartBean
import com.ly.account.onhand.bean.RRFromLoginMsg
import com.ly.account.onhand.ui.base.BaseFragment
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.StatusBarUtil
import com.ly.account.onhand.util.isInternetAvailable
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.util.ThemeUtil
import app.bill.adapter.StatisticsAdapter
import app.login.util.LoginHelper
import app.onhand.accounttype.YearMonthDialog

class StatisticsFragment : BaseFragment() {

    /**
     * The one chart popup; showChartPopup dismisses it before replacing it, so at most one is on
     * screen.
     */
    var popupWindow: PopupWindow? = null
    private var labelRRBillChartAapter: StatisticsAdapter? = null
    private var typeRRBillChartAapter: StatisticsAdapter? = null
    /**
     * Both year and monthly are null until initView fills them from the current date; the arrow
     * and dialog handlers dereference them with !!, so initView must run first.
     */
    var year: Int? = null
    /**
     * Month number, 1-based (1 to 12), not the 0-based Calendar.MONTH value.
     */
    var monthly: Int? = null

    //    年3或月2
    var statisticsMode = 2
    /**
     * Count of expense categories whose totalAmount is not exactly the string "0", recomputed on
     * each successful expense response; inNumber is the same for income.
     */
    private var outNumber = 0
    private var inNumber = 0
    /**
     * Holds only the job most recently launched by requestOutData or requestIntData.
     */
    private var chartJob: Job? = null
    /**
     * True while the popup came from a long press, so onChartGestureEnd closes it when the finger
     * lifts; a tap selection sets it false so the popup stays open.
     */
    var isLongDiss = false
    /**
     * 2 selects the expense side and 1 the income side; it picks which cached lists, texts and
     * labels are drawn, but never changes what is requested.
     */
    var billType = 2
    /**
     * The four cached lists start empty, so initView can draw empty charts before the first
     * response; the !! at the use sites needs them to stay non-null.
     */
    var typeStatisticsOutList: List<RRBillChartBean.TypeStatisticsList>? = ArrayList()
    var typeStatisticsInList: List<RRBillChartBean.TypeStatisticsList>? = ArrayList()
    var statisticsOutDataList: List<RRBillChartBean.StatisticsDataList>? = ArrayList()
    var statisticsIntDataList: List<RRBillChartBean.StatisticsDataList>? = ArrayList()
    /**
     * Daily averages kept as the server's strings and shown as they are in tv_day_amout.
     */
    private var averageInAmount = "0"
    private var averageOutAmount = "0"
    var mSelectTimeDialog: YearMonthDialog? = null
    override fun setLayoutResId(): Int {
        return R.layout.fragment_statistics
    }

    override fun initData() {
        // Long press shows a popup for the point under the finger, and the end of the gesture
        // removes it.
        requireView().findViewById<LineChart>(R.id.line_chart).setOnChartGestureListener(object :
            OnChartGestureListener {
            override fun onChartGestureStart(
                me: MotionEvent?,
                lastPerformedGesture: ChartTouchListener.ChartGesture?
            ) {

            }

            override fun onChartGestureEnd(
                me: MotionEvent?,
                lastPerformedGesture: ChartTouchListener.ChartGesture?
            ) {
                // Only a popup opened by a long press is closed here; a tap-opened popup closes
                // when the user touches outside it.
                if (popupWindow != null && popupWindow!!.isShowing && isLongDiss) {
                    popupWindow!!.dismiss()
                }

            }

            override fun onChartLongPressed(me: MotionEvent?) {
                val x = me!!.x
                val y = me.y
                // An empty chart has no point to show.
                val high = requireView().findViewById<LineChart>(R.id.line_chart)
                    .getHighlightByTouchPoint(x, y) ?: return
                // high.x is a whole-number float such as 3.0, and its string "3.0" is split on "."
                // so finX[0] ("3") gives the index into the data list.
                val finalX = high.x
                val finalDataSetIndex = high.dataSetIndex
                val finalStackIndex = high.stackIndex
                val finX = finalX.toString().split(".")
                val statisticsDataList = (if (billType==2) statisticsOutDataList else statisticsIntDataList)!!
                // A positive amount selects the sel_me popup color and zero selects lc_2, the same
                // colors setChart gives the circles.
                val isFullTime = statisticsDataList[finX[0].toInt()].statisticsAmount.toDouble() > 0
                // The float is printed through BigDecimal, and a single decimal digit is padded:
                // 12.5f gives "12.50" and 12.0f gives "12.00".
                var money = BigDecimal(high.y.toString()).toString()
                if (money.contains(".") && money.split(".")[1].length <= 1) {
                    money += "0"
                }
                // Must be set before the popup is shown, so the release at the end of this gesture
                // dismisses it.
                isLongDiss = true
                showChartPopup(
                    finX[0].toInt(),
                    isFullTime,
                    finalDataSetIndex,
                    finalStackIndex,
                    money,
                    true
                )
            }

            override fun onChartDoubleTapped(me: MotionEvent?) {

            }

            override fun onChartSingleTapped(me: MotionEvent?) {

            }


            override fun onChartFling(
                me1: MotionEvent?,
                me2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ) {

            }

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {

            }

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

            }
        })


        requireView().findViewById<LineChart>(R.id.line_chart)
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {

                }

                // Tap selection goes the same way as a long press, except that the chart has
                // already highlighted the point, so showChartPopup gets isLong false.
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    val finalDataSetIndex = h!!.dataSetIndex
                    val finalStackIndex = h.stackIndex
                    val finX = h.x.toString().split(".")
                    val statisticsDataList = (if (billType==2) statisticsOutDataList else statisticsIntDataList)!!
                    val isFullTime = statisticsDataList[finX[0].toInt()].statisticsAmount.toDouble() > 0
                    var money = BigDecimal(h.y.toString()).toString()
                    if (money.contains(".") && money.split(".")[1].length <= 1) {
                        money += "0"
                    }
                    isLongDiss = false
                    showChartPopup(
                        finX[0].toInt(),
                        isFullTime,
                        finalDataSetIndex,
                        finalStackIndex,
                        money,
                        false
                    )
                }
            })


        // Switches to month mode and fetches again; tv_time is rewritten first, from the year and
        // monthly fields as they stand.
        requireView().findViewById<TextView>(R.id.tv_month).setOnClickListener {
            MobclickAgent.onEvent(requireActivity(), "month")
            ThemeUtil.applyTextColor(requireView().findViewById<TextView>(R.id.tv_month),R.color.sel_me)
            ThemeUtil.applyTextColor(requireView().findViewById<TextView>(R.id.tv_year),R.color.unsel_me)
            requireView().findViewById<TextView>(R.id.tv_time).text =
                "${year}年${monthly}月"
            statisticsMode = 2
            if (isInternetAvailable()) {
                // The progress dialog opens only when a phone is stored, which matches
                // requestOutData's early return; that path never dismisses a dialog.
                if (LoginHelper.hasStoredPhone()) showProgressDialog(R.string.waiting)
                requestOutData()
            } else {
                LoginHelper.showToast("网络连接失败")
            }

        }
        // Year mode: only year is sent, and monthly is kept for when month mode is chosen again.
        requireView().findViewById<TextView>(R.id.tv_year).setOnClickListener {
            MobclickAgent.onEvent(requireActivity(), "year")
            ThemeUtil.applyTextColor(requireView().findViewById<TextView>(R.id.tv_month),R.color.unsel_me)
            ThemeUtil.applyTextColor(requireView().findViewById<TextView>(R.id.tv_year),R.color.sel_me)
            requireView().findViewById<TextView>(R.id.tv_time).text =
                "${year}年"
            statisticsMode = 3
            if (isInternetAvailable()) {
                if (LoginHelper.hasStoredPhone()) showProgressDialog(R.string.waiting)
                requestOutData()
            } else {
                LoginHelper.showToast("网络连接失败")
            }
        }
    }


    override fun initView() {
        // Paired with the unregister in onDestroyView, so login events reach onEvent only while
        // the view exists.
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.rl_title))
        MobclickAgent.onEvent(requireActivity(), "chart")
        // The current year and month come from the device clock. The month text is stripped of a
        // leading zero, for example "07" becomes 7 and "11" becomes 11.
        val sdf = SimpleDateFormat("yyyy")
        val c = Calendar.getInstance()
        val yearText = sdf.format(c.time)
        this.year = yearText.toInt()
        val sdf1 = SimpleDateFormat("MM")
        val monthAll = sdf1.format(c.time)
        val s1 = monthAll.substring(0, 1)
        if (s1 == "0") {
            monthly = monthAll.substring(1, 2).toInt()
        } else {
            monthly = monthAll.toInt()
        }
        requireView().findViewById<TextView>(R.id.tv_time).text =
            this.year.toString() + "年" + monthly + "月"
        // Draws both charts with the still-empty lists, so they are set up and show the no-data
        // text before the first response arrives.
        val statisticsDataList = (if (billType == 2) statisticsOutDataList else statisticsIntDataList)!!
        setChart(statisticsDataList)
        val types = (if (billType == 2) typeStatisticsOutList else typeStatisticsInList)!!
        setCirCleChart(types)
        // This first load opens no progress dialog, unlike the later triggers.
        requestOutData()
        // Expense tab: makes no request, it relabels and recolors the texts and redraws everything
        // from the cached expense lists.
        requireView().findViewById<LinearLayout>(R.id.ly_out).setOnClickListener {
            billType=2
            requireView().findViewById<TextView>(R.id.tv_number_type).text="支出笔数"
            requireView().findViewById<TextView>(R.id.tv_day_type).text="日均支出"
            requireView().findViewById<TextView>(R.id.tv_in).setTextColor(resources.getColor(R.color.inin))
            requireView().findViewById<TextView>(R.id.tv_amount_in).setTextColor(resources.getColor(R.color.inin))

            requireView().findViewById<TextView>(R.id.tv_out).setTextColor(resources.getColor(R.color.sel_me))
            requireView().findViewById<TextView>(R.id.tv_amount_out).setTextColor(resources.getColor(R.color.sel_me))


            val balance1 = BigDecimal(requireView().findViewById<TextView>(R.id.tv_amount_in).text.toString())
                .subtract(BigDecimal(requireView().findViewById<TextView>(R.id.tv_amount_out).text.toString())).toDouble()
            requireView().findViewById<TextView>(R.id.tv_balance)
                .text = "$balance1"
            requireView().findViewById<TextView>(R.id.tv_bumber)
                .text = "${if (billType==2) outNumber else inNumber}"
            requireView().findViewById<TextView>(R.id.tv_day_amout)
                .text = "${if (billType==2) averageOutAmount else averageInAmount}"

            setChart((if (billType==2) statisticsOutDataList else statisticsIntDataList)!!)
            setCirCleChart((if (billType==2) typeStatisticsOutList else typeStatisticsInList)!!)

            setTypeAdapterData()
        }
        // Income tab: the mirror of the expense handler, drawing from the cached income lists.
        requireView().findViewById<LinearLayout>(R.id.ly_in).setOnClickListener {

            billType=1
            requireView().findViewById<TextView>(R.id.tv_number_type).text="收入笔数"
            requireView().findViewById<TextView>(R.id.tv_day_type).text="日均收入"
            requireView().findViewById<TextView>(R.id.tv_in).setTextColor(resources.getColor(R.color.sel_me))
            requireView().findViewById<TextView>(R.id.tv_amount_in).setTextColor(resources.getColor(R.color.sel_me))

            requireView().findViewById<TextView>(R.id.tv_out).setTextColor(resources.getColor(R.color.inin))
            requireView().findViewById<TextView>(R.id.tv_amount_out).setTextColor(resources.getColor(R.color.inin))

            val balance1 = BigDecimal(requireView().findViewById<TextView>(R.id.tv_amount_in).text.toString())
                .subtract(BigDecimal(requireView().findViewById<TextView>(R.id.tv_amount_out).text.toString())).toDouble()
            requireView().findViewById<TextView>(R.id.tv_balance)
                .text = "$balance1"
            requireView().findViewById<TextView>(R.id.tv_bumber)
                .text = "${if (billType==2) outNumber else inNumber}"
            requireView().findViewById<TextView>(R.id.tv_day_amout)
                .text = "${if (billType==2) averageOutAmount else averageInAmount}"

            setChart((if (billType==2) statisticsOutDataList else statisticsIntDataList)!!)
            setCirCleChart((if (billType==2) typeStatisticsOutList else typeStatisticsInList)!!)

            setTypeAdapterData()
        }

        requireView().findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            // Only the year of this calendar is used. The month is written and read back as a
            // plain number to step monthly down by one.
            val c = Calendar.getInstance()
            // Day 1 exists in every month, so setting the month below never rolls into the next.
            c[Calendar.DAY_OF_MONTH] = 1
            if (statisticsMode == 2) {
                c[Calendar.YEAR] = year!!
                // Stepping back from January goes to December of the previous year: year 2024,
                // month 1 becomes 2023, month 12.
                if ((monthly!! - 1) == 0) {
                    c[Calendar.YEAR] = year!! - 1
                    //Calendar月份从0开始，11为十二月
                    c[Calendar.MONTH] = 11
                    monthly = 12
                } else {
                    // Writing monthly - 1 and reading it back gives the previous month number; for
                    // example monthly 5 gives MONTH 4, so monthly becomes 4.
                    c[Calendar.MONTH] = monthly!! - 1
                    monthly = c[Calendar.MONTH]
                }
                Log.v("当前月份", monthly.toString())
                year = c[Calendar.YEAR]
                requireView().findViewById<TextView>(R.id.tv_time).text =
                    this.year.toString() + "年" + monthly + "月"
                requestOutData()
            } else {
                // In year mode the step is one calendar year back, and monthly stays as it was.
                c.set(Calendar.YEAR, year!!)
                c.add(Calendar.YEAR, -1)
                year = c[Calendar.YEAR]
                requireView().findViewById<TextView>(R.id.tv_time).text =
                    this.year.toString() + "年"
                requestOutData()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            val calendar = Calendar.getInstance()  //获取当前日期
            calendar[Calendar.DAY_OF_MONTH] = 1
            if (statisticsMode == 2) {
                calendar[Calendar.YEAR] = year!!
                // Moving forward from 11 sets monthly to 12 directly.
                if ((monthly!! + 1) == 12) {
                    //Calendar月份从0开始，11为十二月
                    calendar[Calendar.MONTH] = 11
                    calendar[Calendar.YEAR] = year!!
                    monthly = 12
                } else {
                    // For monthly 12 this writes MONTH 13, and the lenient Calendar rolls that
                    // into the next year with MONTH 1, so monthly becomes 1 and year moves up by
                    // one. Months 1 to 10 just go up by one.
                    calendar[Calendar.MONTH] = monthly!! + 1
                    monthly = calendar[Calendar.MONTH]
                }
                year = calendar[Calendar.YEAR]
                requireView().findViewById<TextView>(R.id.tv_time).text =
                    this.year.toString() + "年" + monthly + "月"
                requestOutData()
            } else {
                calendar.set(Calendar.YEAR, year!!)
                calendar.add(Calendar.YEAR, 1)
                year = calendar[Calendar.YEAR]
                requireView().findViewById<TextView>(R.id.tv_time).text =
                    this.year.toString() + "年"
                requestOutData()
            }


        }
        val ry_type = requireView().findViewById<RecyclerView>(R.id.ry_type)
        // A double tap on the period text opens the picker; the true/false argument tells it
        // whether to offer a month as well as a year.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_time)) {
            mSelectTimeDialog = YearMonthDialog(requireActivity(), statisticsMode == 2)
            // The picked values replace year (and monthly in month mode), and then the data is
            // fetched again.
            mSelectTimeDialog!!.setTimeListener {
                if (statisticsMode == 2) {
                    year = it.year2Time
                    monthly = it.mouth2Time
                    requireView().findViewById<TextView>(R.id.tv_time).text =
                        this.year.toString() + "年" + monthly + "月"
                    if (LoginHelper.hasStoredPhone()) showProgressDialog(R.string.waiting)
                    requestOutData()
                } else {
                    year = it.year2Time
                    requireView().findViewById<TextView>(R.id.tv_time).text =
                        this.year.toString() + "年"
                    if (LoginHelper.hasStoredPhone()) showProgressDialog(R.string.waiting)
                    requestOutData()
                }
            }
            mSelectTimeDialog!!.show()
        }
        // setTypeAdapterData dereferences this adapter with !!, so it must be set before any
        // response arrives. The requests above run in coroutines dispatched to the main thread,
        // which start only after initView returns.
        val amount = if (billType==2) requireView().findViewById<TextView>(R.id.tv_amount_out).text.toString() else requireView().findViewById<TextView>(R.id.tv_amount_in).text.toString()
        typeRRBillChartAapter = StatisticsAdapter(amount)
        ry_type.adapter = typeRRBillChartAapter
        setTypeAdapterData()
    }



    /**
     * Fetches the expense side for the selected period and then always hands over to
     * requestIntData, except when the login is rejected. Without a stored phone it does nothing,
     * which also leaves the charts and texts unchanged.
     */
    fun requestOutData() {
        if (!LoginHelper.hasStoredPhone()) {
            return
        }
        val params: MutableMap<String, Any?> = HashMap()
        params["year"] = year
        if (statisticsMode == 2) {
            params["monthly"] = monthly
        }
        params["statisticsMode"] = statisticsMode
        // Fixed to the expense side; billType only chooses what is displayed.
        params["billType"] = 2
        chartJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiResult =
                    RRRetrofitClient(1).service.getBillChart(params)
                // Closed as soon as the expense reply arrives, before the income request.
                dismissProgressDialog()
                if (apiResult.code == 200) {
                    outNumber = 0
                    val data = apiResult.data
                    requireView().findViewById<TextView>(R.id.tv_amount_out).text =
                        data.totalAmount
                    averageOutAmount = data.averageAmount
                    // A category counts only when its amount string is not exactly "0"; for
                    // example ["12.00", "0", "3.5"] gives 2.
                    if (data.typeStatisticsList != null && data.typeStatisticsList!!.size > 0) {
                        for (i in data.typeStatisticsList!!.indices) {
                            if (data.typeStatisticsList!![i].totalAmount == "0") {
                            } else {
                                outNumber++
                            }
                        }
                    }
                    // Stored but not drawn; requestIntData draws once both sides are cached, so
                    // the balance and the charts use matching data.
                    statisticsOutDataList = data.statisticsDataList!!
                    typeStatisticsOutList = data.typeStatisticsList ?: ArrayList()
                    // The income request starts after the expense text is set, because it computes
                    // the balance from tv_amount_out.
                    requestIntData()
                } else if (LoginHelper.isLoginRequiredError(apiResult.code, apiResult.message)) {
                    // A login-required error logs out and skips the income request.
                    LoginHelper.logout(requireActivity())
                } else {
                    // On other errors or exceptions the income side is still fetched, so that half
                    // of the screen can refresh.
                    requestIntData()
                    LoginHelper.showToast(apiResult.message)
                }
            } catch (e: Exception) {
                dismissProgressDialog()
                requestIntData()
                LoginHelper.showToast(e.toString())
            }
        }
    }

    /**
     * Fetches the income side and then redraws the whole screen from both caches, for the tab that
     * billType currently selects.
     */
    private fun requestIntData() {
        val params: MutableMap<String, Any?> = HashMap()
        params["year"] = year
        if (statisticsMode == 2) {
            params["monthly"] = monthly
        }
        params["statisticsMode"] = statisticsMode
        params["billType"] = 1
        chartJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiResult =
                    RRRetrofitClient(1).service.getBillChart(params)
                dismissProgressDialog()
                if (apiResult.code == 200) {
                    inNumber = 0
                    val data = apiResult.data
                    requireView().findViewById<TextView>(R.id.tv_amount_in).text =
                        data.totalAmount
                    averageInAmount = data.averageAmount
                    if (data.typeStatisticsList != null && data.typeStatisticsList!!.size > 0) {
                        for (i in data.typeStatisticsList!!.indices) {
                            if (data.typeStatisticsList!![i].totalAmount == "0") {
                            } else {
                                inNumber++
                            }
                        }
                    }
                    // tv_amount_out already holds this period's expense when the expense call
                    // succeeded. Otherwise it keeps its earlier text.
                    requireView().findViewById<TextView>(R.id.tv_balance)
                        .text = "${BigDecimal(requireView().findViewById<TextView>(R.id.tv_amount_in).text.toString()).subtract(
                        BigDecimal(requireView().findViewById<TextView>(R.id.tv_amount_out).text.toString())
                    ).toDouble()}"
                    requireView().findViewById<TextView>(R.id.tv_bumber)
                        .text = "${if (billType==2) outNumber else inNumber}"
                    requireView().findViewById<TextView>(R.id.tv_day_amout)
                        .text = "${if (billType==2) averageOutAmount else averageInAmount}"
                    statisticsIntDataList = data.statisticsDataList!!

                    // Charts and list are redrawn only here, after both sides are cached; an
                    // income error or exception leaves them showing the earlier data.
                    setChart((if (billType==2) statisticsOutDataList else statisticsIntDataList)!!)
                    typeStatisticsInList = data.typeStatisticsList ?: ArrayList()
                    setCirCleChart((if (billType==2) typeStatisticsOutList else typeStatisticsInList)!!)
                    setTypeAdapterData()

                } else if (LoginHelper.isLoginRequiredError(apiResult.code, apiResult.message)) {
                    LoginHelper.logout(requireActivity())
                } else {
                    LoginHelper.showToast(apiResult.message)
                }
            } catch (e: Exception) {
                dismissProgressDialog()
                LoginHelper.showToast(e.toString())
            }
        }
    }

    /**
     * Shows at most the first five categories of the selected type, in server order; a list of
     * five or fewer is passed in full.
     */
    private fun setTypeAdapterData() {
        when {
            (typeStatisticsOutList!=null && typeStatisticsOutList!!.size>5 && billType==2) -> {
                typeRRBillChartAapter!!.setNewData(typeStatisticsOutList!!.subList(0,5))
            }
            (typeStatisticsInList!=null && typeStatisticsInList!!.size>5 && billType==1) -> {
                typeRRBillChartAapter!!.setNewData(typeStatisticsInList!!.subList(0,5))
            }
            else -> {
                typeRRBillChartAapter!!.setNewData((if (billType==2) typeStatisticsOutList else typeStatisticsInList)!!)
            }
        }
        // The adapter also receives the selected type's total text; the tab handlers and
        // requestIntData call this after updating that text.
        typeRRBillChartAapter!!.setAmount(if (billType==2) requireView().findViewById<TextView>(R.id.tv_amount_out).text.toString() else requireView().findViewById<TextView>(R.id.tv_amount_in).text.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 triggers a reload; other request codes and the result code are ignored.
        if (requestCode == 100) {
            requestOutData()
        }
    }

    /**
     * Each request overwrites chartJob, so cancel reaches the most recent coroutine only.
     */
    override fun onDestroy() {
        super.onDestroy()
        chartJob?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Converts dp to pixels with the system density and rounds half up; for example 10dp at
     * density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Draws one point per entry at x = 0, 1, 2… and labels each x with the entry's index. For
     * example amounts ["0", "12.5", "3"] give points (0,0), (1,12.5) and (2,3), circle colors
     * [lc_2, sel_me, sel_me] and a top of 12.5 for the left axis.
     */
    fun setChart(statisticsDataList: List<RRBillChartBean.StatisticsDataList>) {
        var max = "0"
        var max1 = 0f
        val yVals1 = ArrayList<Entry>()
        var idx = 0f
        statisticsDataList.let {
            val colors: MutableList<Int> = ArrayList()
            val labels: MutableList<String> = java.util.ArrayList()
            for (data in it) {
                yVals1.add(Entry(idx++, data.statisticsAmount.toFloat()))
                labels.add(data.index.toString())
                if (data.statisticsAmount.toFloat() > 0) {
                    // max1 keeps the largest positive amount and stays 0 when every amount is zero
                    // or negative.
                    if (data.statisticsAmount.toFloat() > max1) {
                        max1 = data.statisticsAmount.toFloat()
                    }
                    colors.add(resources.getColor(R.color.sel_me))
                } else {
                    colors.add(resources.getColor(R.color.lc_2))
                }

                if (max.toFloat() < data.statisticsAmount.toFloat()) {
                    max = data.statisticsAmount
                }
            }

            val set1: LineDataSet
            set1 = LineDataSet(yVals1, "")

            set1.矡矡簾齇糴(false)
            set1.lineWidth = 2.5f
            set1.setCircleColors(colors)
            set1.color = android.graphics.Color.parseColor("#7172FB")
            set1.setDrawCircles(true)
            set1.fillDrawable = resources.getDrawable(R.drawable.bg_yellow)
            set1.齇貜貜癵竈爩貜爩簾(0)
            set1.矡矡簾齇糴(true)

            // create a data object with the data sets
            val data = LineData(set1)
            requireView().findViewById<LineChart>(R.id.line_chart).data = data
            data.setDrawValues(false)
            val xaxis = requireView().findViewById<LineChart>(R.id.line_chart).xAxis //x轴
            xaxis.position = XAxis.XAxisPosition.BOTTOM //设置x轴的显示位置
            xaxis.axisMinimum = 0f //起点值
            xaxis.textColor = android.graphics.Color.parseColor("#999999")
            xaxis.textSize = 10f
            xaxis.setDrawGridLines(false) //不显示网格线
            val left = requireView().findViewById<LineChart>(R.id.line_chart).axisLeft
            left.axisMinimum = 0f
            left.setDrawGridLines(true)
            // The left axis runs from 0 up to the largest positive amount.
            left.mAxisMaximum = max1
            left.貜矡颱(android.graphics.Color.parseColor("#999999"))
            val l = requireView().findViewById<LineChart>(R.id.line_chart).legend
            l.isEnabled = false

            val rightAxis = requireView().findViewById<LineChart>(R.id.line_chart).axisRight
            rightAxis.isEnabled = false
            val leftAxis = requireView().findViewById<LineChart>(R.id.line_chart).axisLeft
            leftAxis.isEnabled = true
            val des = requireView().findViewById<LineChart>(R.id.line_chart).description
            des.isEnabled = false

            // IndexAxisValueFormatter turns each x position back into the label at the same list
            // index, so the axis shows the days or months and not 0..n-1.
            val valueFormatter = IndexAxisValueFormatter(labels)
            xaxis.valueFormatter = valueFormatter
            requireView().findViewById<LineChart>(R.id.line_chart).setScaleEnabled(false)
            requireView().findViewById<LineChart>(R.id.line_chart).setNoDataText("暂无数据")
            requireView().findViewById<LineChart>(R.id.line_chart).invalidate() // 刷新
            requireView().findViewById<LineChart>(R.id.line_chart).龘鱅籲糴貜鱅(1000)
        }
    }

    /**
     * Pie chart of at most the first five categories, each slice sized by its totalAmount and
     * labelled with billName. The list is cut the same way as in setTypeAdapterData.
     */
    fun setCirCleChart(mstatisticsDataList: List<RRBillChartBean.TypeStatisticsList>) {
        val list = ArrayList<PieEntry>()
        var dataList = mstatisticsDataList
        if (dataList.size>5){
            dataList = dataList.subList(0,5)
        }
        for (i in 0..dataList.size - 1) {
            list.add(
                PieEntry(
                    dataList.get(i).totalAmount.toFloat(),
                    dataList.get(i).billName
                )
            )
        }
        // Both radii come from the pixel size of 165dp; at density 2 that is 330px, so 165 for the
        // transparent circle and 33 for the hole.
        requireView().findViewById<PieChart>(R.id.circle_chart).setTransparentCircleRadius(dp2px(165f).toFloat() / 2);
        requireView().findViewById<PieChart>(R.id.circle_chart).getDescription().setEnabled(false);

        requireView().findViewById<PieChart>(R.id.circle_chart).setDrawHoleEnabled(true);
        requireView().findViewById<PieChart>(R.id.circle_chart).setHoleColor(Color.WHITE);
        requireView().findViewById<PieChart>(R.id.circle_chart).setHoleRadius(dp2px(165f).toFloat() / 10);
        requireView().findViewById<PieChart>(R.id.circle_chart).animateXY(1000, 1000)
        // The center caption follows billType and is set on each redraw.
        requireView().findViewById<PieChart>(R.id.circle_chart).setCenterText((if (billType==2) "总支出" else "总收入"));
        requireView().findViewById<PieChart>(R.id.circle_chart).setCenterTextColor(Color.GRAY);
        requireView().findViewById<PieChart>(R.id.circle_chart).setCenterTextRadiusPercent(dp2px(165f).toFloat() / 2);
        requireView().findViewById<PieChart>(R.id.circle_chart).setCenterTextSize(10F)
        requireView().findViewById<PieChart>(R.id.circle_chart).setCenterTextTypeface(null);
        requireView().findViewById<PieChart>(R.id.circle_chart).setDrawCenterText(true);

        val dataSet = PieDataSet(list, "")
        dataSet.setColors(*ColorTemplate.COLORFUL_COLORS)
        dataSet.sliceSpace = dp2px(10f).toFloat()
        dataSet.selectionShift = 0.4f
        dataSet.癵颱(0.2F)
        dataSet.valueTextColor = Color.BLACK
        dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

        requireView().findViewById<PieChart>(R.id.circle_chart).setDrawEntryLabels(true);
        requireView().findViewById<PieChart>(R.id.circle_chart).setEntryLabelColor(Color.GRAY);
        requireView().findViewById<PieChart>(R.id.circle_chart).setEntryLabelTextSize(10F);
        val data = PieData(dataSet)
        // Slice values are drawn at size zero, so only the bill name labels appear outside the
        // slices.
        data.setValueTextSize(0F)
        requireView().findViewById<PieChart>(R.id.circle_chart).data = data
        val legend = requireView().findViewById<PieChart>(R.id.circle_chart).legend
        legend.isEnabled = false
    }

    /**
     * Opens a popup over the line chart for the point at list index finalX, showing its period and
     * amount.
     */
    fun showChartPopup(
        finalX: Int,
        isTime: Boolean,
        finalDataSetIndex: Int,
        finalStackIndex: Int,
        amount: String,
        isLong: Boolean
    ) {
        // finalX must be a valid index into this list; the callers take it from a chart point
        // built from the same list.
        val list = (if (billType == 2) statisticsOutDataList else statisticsIntDataList)!!
        val chart = requireView().findViewById<LineChart>(R.id.line_chart)
        // 长按不会选中点，按传来的下标把它标出来
        if (isLong) {
            chart.highlightValue(Highlight(finalX.toFloat(), amount.toFloat(), finalDataSetIndex, finalStackIndex), false)
        }
        // The earlier popup is closed first, so a new selection replaces it and does not stack.
        popupWindow?.dismiss()
        val tv = TextView(requireActivity())
        // 月模式 index 是日，年模式是月
        tv.text = (if (statisticsMode == 2) "${monthly}月${list[finalX].index}日" else "${year}年${list[finalX].index}月") + "\n" + amount
        tv.setTextColor(Color.WHITE)
        tv.setPadding(dp2px(8f), dp2px(4f), dp2px(8f), dp2px(4f))
        // 与折线图的圆点同色：有金额 sel_me，没有 lc_2
        tv.setBackgroundColor(resources.getColor(if (isTime) R.color.sel_me else R.color.lc_2))
        popupWindow = PopupWindow(tv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // 点选的弹窗点别处时关闭，长按的在手指抬起时由 onChartGestureEnd 关闭
        popupWindow!!.isOutsideTouchable = true
        // Spreads the points across the chart width in integer math: width 1000, finalX 3 and 31
        // points give 3000 / 30 = 100. The max(1, …) keeps a one-point list from dividing by zero,
        // and -chart.height lifts the popup from below the chart to its top edge.
        popupWindow!!.showAsDropDown(chart, chart.width * finalX / Math.max(1, list.size - 1), -chart.height)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(jDFromLoginMsg: RRFromLoginMsg) {
        // Tags 1 and 100 trigger a reload; every other tag is ignored.
        when (jDFromLoginMsg.tag) {
            1, 100 -> {
                requestOutData()
            }
        }
    }
}
