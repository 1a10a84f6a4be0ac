package com.ly.account.onhand.ui.home.bill

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bill.adapter.BillLabelAdapter
import app.login.util.LoginHelper
import app.onhand.accounttype.AccountSelectDialog
import app.onhand.accounttype.RemarkInputDialog2
import app.onhand.accounttype.YearMonthDialog
import com.app.base.core.util.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ly.account.onhand.R
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.BillLabelBean
import com.ly.account.onhand.bean.LocalBillInfo
import com.ly.account.onhand.bean.RRHomeBillBean
import com.ly.account.onhand.bean.RRSingleBillBean
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.RxUtils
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
 * 记一笔 / 编辑账单。
 * 首页 iv_append_bill 以请求码 100 打开（extra accountType 为当前账本）；账单详情 tv_editor 以 isAppend=2
 * 和账单的 extras 打开，保存后把 singleBillBean 带回去显示。
 * 备注按 "标签^z#bq备注" + "$$##sbjz" + 账本名(4个字) 保存，与首页和详情页的解析一致。
 * 未登录时写进 BillUtils 里对应月份的 RRHomeBillBean（天、月合计跟着改）；登录后提交服务端。
 */
class NewAppendBillActivity : BaseActivity() {
    // 账本选择、日期、备注三个弹窗由 AccountClickListener、BillDateClickListener、RemarkClickListener 创建并复用
    var mAddSelectorAccountDialog: AccountSelectDialog? = null
    var mSelectTimeDialog: YearMonthDialog? = null
    var mInputRemarkDialog: RemarkInputDialog2? = null
    var accountType: String? = "标准账本"
    // 1 收入 2 支出
    var billType = 2
    // yyyy-MM-dd
    var billDate: String = ""
    // 编辑时带进备注弹窗的备注和标签
    var editRemark: String = ""
    var editLabel: String = ""
    // 带标签的备注原文 "标签^z#bq备注"，没有标签时为空
    var isLabel: String = ""

    // 1 新增 2 编辑
    private var isAppend = 1
    private var billId: Long = 0
    private var dailyBillId: Long = 0
    private var billName = ""
    private var amount = ""
    private var labelAdapter: BillLabelAdapter? = null
    private var baseLabels: List<BillLabelBean> = ArrayList()
    private var saveJob: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_new_append_bill
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        isAppend = intent.getIntExtra("isAppend", 1)
        intent.getStringExtra("accountType")?.let {
            if (it.isNotEmpty()) accountType = it
        }
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        billDate = today
        if (isAppend == 2) {
            billId = intent.getLongExtra("billId", 0)
            dailyBillId = intent.getLongExtra("dailyBillId", 0)
            billType = intent.getIntExtra("billType", 2)
            billName = intent.getStringExtra("billName") ?: ""
            intent.getStringExtra("billAmount")?.let { amount = it }
            intent.getStringExtra("billDate")?.let {
                if (it.length >= 10) billDate = it.substring(0, 10)
            }
            // 详情页只传 "$$##sbjz" 之前的部分：有标签时为 "标签^z#bq备注"，否则就是备注
            val remarks = intent.getStringExtra("remarks") ?: ""
            if (remarks.contains("^z#bq")) {
                isLabel = remarks
                editLabel = remarks.substring(0, remarks.indexOf("^z#bq"))
                editRemark = remarks.substring(remarks.indexOf("^z#bq") + 5)
                findViewById<TextView>(R.id.tv_remark).text = remarks.replace("^z#bq", "/")
            } else {
                editRemark = remarks
                findViewById<TextView>(R.id.tv_remark).text = remarks
            }
        }
        findViewById<TextView>(R.id.tv_select_accout).text = accountType
        // 2024-03-07 显示为 2024年03月07日
        findViewById<TextView>(R.id.tv_time).text =
            billDate.substring(0, 4) + "年" + billDate.substring(5, 7) + "月" + billDate.substring(8, 10) + "日"
        findViewById<TextView>(R.id.tv_amount).text = amount

        labelAdapter = BillLabelAdapter(this)
        val rvLabel = findViewById<RecyclerView>(R.id.rv_label)
        rvLabel.layoutManager = GridLayoutManager(this, 4)
        rvLabel.adapter = labelAdapter
        labelAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                billName = baseLabels[position].billName
                showLabels()
            }
        })
        showBillType()
        resetLabel(billType)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_expend).setOnClickListener {
            if (billType != 2) {
                billType = 2
                showBillType()
                resetLabel(billType)
            }
        }
        findViewById<TextView>(R.id.tv_income).setOnClickListener {
            if (billType != 1) {
                billType = 1
                showBillType()
                resetLabel(billType)
            }
        }
        // 账本、日期、备注/标签
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_select_accout), AccountClickListener(this))
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_time), BillDateClickListener(this))
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_remark), RemarkClickListener(this))

        // 金额键盘
        val numIds = intArrayOf(
            R.id.tv_num_0, R.id.tv_num_1, R.id.tv_num_2, R.id.tv_num_3, R.id.tv_num_4,
            R.id.tv_num_5, R.id.tv_num_6, R.id.tv_num_7, R.id.tv_num_8, R.id.tv_num_9
        )
        for (i in numIds.indices) {
            findViewById<TextView>(numIds[i]).setOnClickListener { inputNum(i.toString()) }
        }
        findViewById<TextView>(R.id.tv_num_dot).setOnClickListener { inputNum(".") }
        findViewById<TextView>(R.id.tv_num_delete).setOnClickListener {
            if (amount.isNotEmpty()) {
                amount = amount.substring(0, amount.length - 1)
                findViewById<TextView>(R.id.tv_amount).text = amount
            }
        }
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_num_done), object : RxUtils.OnEvent {
            override fun onEventClick() {
                saveBill()
            }
        })
    }

    /**
     * 一位一位输入金额：只有一个小数点，小数最多两位，整数最多8位，开头的0被后面的数字替换。
     */
    private fun inputNum(key: String) {
        if (key == ".") {
            if (amount.contains(".")) return
            amount = if (amount.isEmpty()) "0." else "$amount."
        } else {
            if (amount.contains(".")) {
                if (amount.length - amount.indexOf(".") > 2) return
                amount += key
            } else if (amount == "0") {
                amount = key
            } else {
                if (amount.length >= 8) return
                amount += key
            }
        }
        findViewById<TextView>(R.id.tv_amount).text = amount
    }

    private fun showBillType() {
        val tvExpend = findViewById<TextView>(R.id.tv_expend)
        val tvIncome = findViewById<TextView>(R.id.tv_income)
        if (billType == 1) {
            tvIncome.setBackgroundColor(0xFFFFC107.toInt())
            tvIncome.setTextColor(0xFF333333.toInt())
            tvExpend.setBackgroundColor(0xFFEEEEEE.toInt())
            tvExpend.setTextColor(0xFF666666.toInt())
        } else {
            tvExpend.setBackgroundColor(0xFFFFC107.toInt())
            tvExpend.setTextColor(0xFF333333.toInt())
            tvIncome.setBackgroundColor(0xFFEEEEEE.toInt())
            tvIncome.setTextColor(0xFF666666.toInt())
        }
    }

    /**
     * 按当前账本和收支类型换一套类别标签（收入用 *BillLabels2）。当前类别在新的一套里时保留，否则选第一个。
     */
    fun resetLabel(type: Int) {
        baseLabels = when (accountType) {
            "家庭账本" -> if (type == 1) BillUtils.getfamilyBillLabels2() else BillUtils.getfamilyBillLabels()
            "日常账本" -> if (type == 1) BillUtils.getDailyBillLabels2() else BillUtils.getDailyBillLabels()
            "宠物账本" -> if (type == 1) BillUtils.getPetyBillLabels2() else BillUtils.getPetyBillLabels()
            "生意账本" -> if (type == 1) BillUtils.getBusinessBillLabels2() else BillUtils.getBusinessBillLabels()
            "理财账本" -> if (type == 1) BillUtils.getFinancialBillLabels2() else BillUtils.getFinancialBillLabels()
            else -> if (type == 1) BillUtils.getStandBillLabels2() else BillUtils.getStandBillLabels()
        }
        if (baseLabels.none { it.billName == billName } && baseLabels.isNotEmpty()) {
            billName = baseLabels[0].billName
        }
        showLabels()
    }

    /**
     * 选中的类别换成选中图标，并显示在金额左边。
     */
    private fun showLabels() {
        val showList = ArrayList<BillLabelBean>()
        for (label in baseLabels) {
            if (label.billName == billName) {
                showList.add(label.copy(billIcon = label.billIconSelect))
                findViewById<ImageView>(R.id.iv_label_icon).setImageResource(label.billIconSelect)
            } else {
                showList.add(label)
            }
        }
        findViewById<TextView>(R.id.tv_label_name).text = billName
        labelAdapter!!.setList(showList)
    }

    /**
     * 完成：金额为空（或为0）时提示；否则按登录状态存到本地或提交服务端。
     */
    fun saveBill() {
        var money: BigDecimal? = null
        try {
            if (amount.isNotEmpty()) money = BigDecimal(amount)
        } catch (e: Exception) {
        }
        if (money == null || money.compareTo(BigDecimal.ZERO) == 0) {
            LoginHelper.showToast("请输入金额")
            return
        }
        val remark = if (isLabel.isNotEmpty()) isLabel else findViewById<TextView>(R.id.tv_remark).text.toString()
        val bean = RRSingleBillBean()
        bean.id = if (isAppend == 2) billId else 0
        bean.dailyBillId = if (isAppend == 2) dailyBillId else 0
        bean.billName = billName
        bean.billAmount = money.setScale(2, RoundingMode.HALF_UP).toPlainString()
        bean.billDate = billDate
        bean.billType = billType
        bean.billTypeName = if (billType == 1) "收入" else "支出"
        bean.remarks = remark + "\$\$##sbjz" + accountType
        if (LoginHelper.isLoggedIn()) {
            saveOnline(bean)
        } else {
            saveLocal(bean)
        }
    }

    private fun saveOnline(bean: RRSingleBillBean) {
        if (!isInternetAvailable()) {
            LoginHelper.showToast("网络连接失败")
            return
        }
        showProgressDialog(R.string.waiting)
        saveJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = RRRetrofitClient(1).service
                val result = if (isAppend == 2) service.editBill(bean) else service.addBill(bean)
                dismissProgressDialog()
                if (result.code == 200) {
                    saveLabel()
                    finishWithBill(result.data ?: bean)
                } else if (ToastUtil.isLoginExpired(result.code, result.message)) {
                    ToastUtil.toLogin(this@NewAppendBillActivity)
                } else {
                    LoginHelper.showToast(result.message)
                }
            } catch (e: Exception) {
                dismissProgressDialog()
                LoginHelper.showToast("网络连接失败")
            }
        }
    }

    /**
     * 未登录：编辑时先把原账单从它所在的天里拿掉（扣掉天、月合计，空的天和月一并去掉），再按日期放进对应月份、
     * 对应的天（没有就新建），加上天、月合计。
     */
    private fun saveLocal(bean: RRSingleBillBean) {
        val billList = BillUtils.getBillList()
        // 编辑时原来那天被清空而日期没变，新建的那天沿用原来的 id，详情页记着的 dailyBillId 仍然有效
        var emptiedDay: RRHomeBillBean.DailyBillDetail? = null
        if (isAppend == 2) {
            emptiedDay = removeLocalBill(billList, billId, dailyBillId)
        }
        val book = RRHomeBillBean.DailyBillDetail.UserAccountBook()
        book.id = if (isAppend == 2 && billId != 0L) billId else newLocalId(billList)
        book.billName = bean.billName!!
        book.billAmount = bean.billAmount!!
        book.billDate = bean.billDate!!
        book.billType = bean.billType!!
        book.billTypeName = bean.billTypeName!!
        book.remarks = bean.remarks!!
        addLocalBill(billList, book, emptiedDay)
        BillUtils.setBillList(billList)
        bean.id = book.id
        bean.dailyBillId = book.dailyBillId
        saveLabel()
        finishWithBill(bean)
    }

    /**
     * 返回因此变空、被去掉的那一天（没有则为 null）。
     */
    private fun removeLocalBill(billList: ArrayList<LocalBillInfo>, id: Long, dayId: Long): RRHomeBillBean.DailyBillDetail? {
        val monthIterator = billList.iterator()
        while (monthIterator.hasNext()) {
            val info = monthIterator.next()
            val homeBill = info.JZHomeBillBean ?: continue
            val days = homeBill.dailyBillDetailList ?: continue
            val dayIterator = days.iterator()
            while (dayIterator.hasNext()) {
                val day = dayIterator.next()
                if (day.id != dayId) continue
                val books = day.userAccountBooks ?: continue
                val book = books.firstOrNull { it.id == id } ?: continue
                addToTotals(homeBill, day, book.billType, BigDecimal(book.billAmount).negate())
                books.remove(book)
                var emptied: RRHomeBillBean.DailyBillDetail? = null
                if (books.isEmpty()) {
                    dayIterator.remove()
                    emptied = day
                }
                if (days.isEmpty()) {
                    monthIterator.remove()
                }
                return emptied
            }
        }
        return null
    }

    private fun addLocalBill(
        billList: ArrayList<LocalBillInfo>,
        book: RRHomeBillBean.DailyBillDetail.UserAccountBook,
        emptiedDay: RRHomeBillBean.DailyBillDetail?
    ) {
        val month = book.billDate.substring(0, 7)
        var info = billList.firstOrNull { it.date == month }
        if (info == null) {
            info = LocalBillInfo()
            info.date = month
            billList.add(info)
            // 月份新的在前
            billList.sortByDescending { it.date }
        }
        if (info.JZHomeBillBean == null) {
            info.JZHomeBillBean = RRHomeBillBean()
        }
        val homeBill = info.JZHomeBillBean!!
        if (homeBill.dailyBillDetailList == null) {
            homeBill.dailyBillDetailList = ArrayList()
        }
        val days = homeBill.dailyBillDetailList!!
        var day = days.firstOrNull { it.billDate == book.billDate }
        if (day == null) {
            day = RRHomeBillBean.DailyBillDetail()
            day.id = if (emptiedDay != null && emptiedDay.billDate == book.billDate) emptiedDay.id else newLocalId(billList)
            day.billDate = book.billDate
            day.weekFlag = weekFlag(book.billDate)
            day.incomeAmount = "0.00"
            day.expenditureAmount = "0.00"
            day.userAccountBooks = ArrayList()
            days.add(day)
            // 天也是新的在前，和服务端的月账单一样
            days.sortByDescending { it.billDate }
        }
        if (day.userAccountBooks == null) {
            day.userAccountBooks = ArrayList()
        }
        book.dailyBillId = day.id
        day.userAccountBooks!!.add(0, book)
        addToTotals(homeBill, day, book.billType, BigDecimal(book.billAmount))
    }

    /**
     * 本地 id：当前毫秒数，比已有的天、账目 id 都大。
     */
    private fun newLocalId(billList: ArrayList<LocalBillInfo>): Long {
        var max = 0L
        for (info in billList) {
            for (day in info.JZHomeBillBean?.dailyBillDetailList ?: continue) {
                if (day.id > max) max = day.id
                for (book in day.userAccountBooks ?: continue) {
                    if (book.id > max) max = book.id
                }
            }
        }
        return Math.max(System.currentTimeMillis(), max + 1)
    }

    /**
     * 把金额（去掉账单时为负）加进那一天和那个月的收入或支出合计。
     */
    private fun addToTotals(homeBill: RRHomeBillBean, day: RRHomeBillBean.DailyBillDetail, billType: Int, money: BigDecimal) {
        if (billType == 1) {
            day.incomeAmount = add(day.incomeAmount, money)
            homeBill.totalIncomeAmount = add(homeBill.totalIncomeAmount, money)
        } else {
            day.expenditureAmount = add(day.expenditureAmount, money)
            homeBill.totalExpenditureAmount = add(homeBill.totalExpenditureAmount, money)
        }
    }

    private fun add(total: String?, money: BigDecimal): String {
        val base = if (total.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(total)
        return base.add(money).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    private fun weekFlag(date: String): String {
        val weeks = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)!!
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /**
     * 带标签的备注保存后，把标签记进最近使用的标签。
     */
    private fun saveLabel() {
        if (isLabel.contains("^z#bq")) {
            val label = isLabel.substring(0, isLabel.indexOf("^z#bq"))
            if (label.isNotEmpty()) {
                BillUtils.setBillLabel(label)
            }
        }
    }

    /**
     * RESULT_OK 让首页（请求码 100）重新加载；编辑时详情页从 singleBillBean 里取新的账单显示。
     */
    private fun finishWithBill(bean: RRSingleBillBean) {
        LoginHelper.showToast(if (isAppend == 2) "修改成功" else "记账成功")
        val data = Intent()
        data.putExtra("singleBillBean", bean)
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        saveJob?.cancel()
    }
}
