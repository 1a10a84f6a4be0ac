/*
 * Shows one month of bills grouped by day for the selected ledger, and lets the user add, open and
 * delete bills. When logged in, requestData fetches the month named by chooseMonth from the
 * server. When logged out, refreshLocalData reads that month from the bill list kept by BillUtils.
 * Both paths end in setListData, which rebuilds dataList and keeps only bills whose remarks
 * contain the ledger name shown in tv_account_type. EventBus messages follow the login state:
 * RRFromLoginMsg tag 1 uploads local bills and reloads, tag -1 empties the screen, and
 * RRUserBeanMsg tag 2 runs refreshUI. Each network call runs in its own Main-dispatcher coroutine
 * whose Job is kept for onDestroyView to cancel.
 */
package com.ly.account.onhand.ui.home

import android.content.Intent
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ly.account.onhand.R
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.LocalBillInfo
import com.ly.account.onhand.bean.RRAllLocalBillCommitBean
import com.ly.account.onhand.bean.RRFromLoginMsg
import com.ly.account.onhand.bean.RRHomeBillBean
import com.ly.account.onhand.bean.RRUserBeanMsg
import com.ly.account.onhand.ui.base.BaseFragment
import com.ly.account.onhand.ui.calendarview.CalendarView
import com.ly.account.onhand.ui.home.bill.NewAppendBillActivity
import com.ly.account.onhand.ui.home.bill.RRBillActivity
import com.ly.account.onhand.ui.home.bill.RRBillDetailsActivity
import com.ly.account.onhand.ui.home.out.RROutToActivity
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.MmkvUtil
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.SPUtils
import com.ly.account.onhand.util.SharedPreUtils
import com.ly.account.onhand.util.StatusBarUtil
import com.ly.account.onhand.util.isInternetAvailable
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.bill.adapter.HomeBillAdapter
import app.login.core.common.util.UserCache
import app.login.util.LoginHelper
import app.shared.core.core.dialog.AccountTypeDialog
import app.onhand.accounttype.CalendarDialog

class NewHomeFragment : BaseFragment() {

    /**
     * Flat list the adapter shows: each day header section is followed by the bill sections that
     * matched the current ledger, so an adapter position indexes straight into this list in both
     * click handlers. setListData clears and refills it in place; only the logout handler replaces
     * the instance.
     */
    private var dataList: MutableList<RRHomeSection> = ArrayList()
    /**
     * Month key in the form yyyy-MM, e.g. month 3 of a year gives a key ending in -03. It is the
     * query for getMonthBill, the value matched against each local entry's date, and an extra
     * passed to the details and bill screens.
     */
    var chooseMonth = ""
    /**
     * Ledger picker; after a ledger is chosen (request 200, result 101) onActivityResult makes it
     * reload its data and closes it if it is still showing.
     */
    var mAccountTypeListDialog: AccountTypeDialog? = null
    var mSelectDateDialog: CalendarDialog? = null
    /**
     * Created in initView with dataList and the current ledger label; initData and the logout
     * handler dereference it with !!, so they rely on initView having run first.
     */
    var jDHomeMonthBillAapter: HomeBillAdapter? = null
    /**
     * Name of the ledger whose bills the logged-out branch of deleteAccountTypeAll removes; that
     * branch dereferences it with !!, so it must be set before the call.
     */
    var deleteAccount: String? = null
    /**
     * Each network call stores its Job in one of these fields so onDestroyView can cancel it. The
     * scopes are plain CoroutineScope(Dispatchers.Main), not tied to the view lifecycle, and the
     * coroutine bodies reach the view through requireView() directly or through requestData and
     * refreshUI.
     */
    private var monthBillJob: Job? = null
    private var deleteBillJob: Job? = null
    private var deleteDayBillJob: Job? = null
    private var localBillJob: Job? = null
    private var userJob: Job? = null
    private var deleteAccountTypeJob: Job? = null
    /**
     * Read only by setListData: isRefresh slides the list down from above and isLoadMore slides it
     * up from near the screen bottom. Most reload paths in this class set both to false first, so
     * those reloads show no animation.
     */
    var isRefresh = false
    var isLoadMore = false
    override fun setLayoutResId(): Int {
        return R.layout.fragment_new_home
    }

    /**
     * Deletes one bill on the server by its id, then reloads the month; the child-click handler
     * calls it only when logged in and edits local data otherwise. The success branch leaves the
     * progress dialog open for requestData, which dismisses it once the month arrives.
     */
    private fun deleteBill(id: Long) {
        if (isInternetAvailable()) {
            // 主线程
            deleteBillJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val rrApiService = RRRetrofitClient(1)
                    val mBillService = rrApiService.service
                    val result = mBillService.deleteBill(id)
                    // 200 is the only success code; any other code goes either to the
                    // login-required check or to a toast with the server message.
                    if (result.code == 200) {
                        LoginHelper.showToast("删除成功")
                        isRefresh = false
                        isLoadMore = false
                        requestData()
                    } else if (LoginHelper.isLoginRequiredError(result.code, result.message)) {
                        // Login-required response: clear the stored phone and token, drop the
                        // cached user, post RRFromLoginMsg(-1) so this fragment's own handler
                        // empties the list, clear SharedPreUtils data, then call getUserBean to
                        // check the session again.
                        dismissProgressDialog()
                        MmkvUtil.set("phone", "")
                        SPUtils.getInstance().put("token", "")
                        UserCache.getInstance().userBean = null
                        val messageEvent = RRFromLoginMsg(-1)
                        EventBus.getDefault().post(messageEvent)
                        SharedPreUtils.getInstance().clearAllData()
                        LoginHelper.showToast("登录失效，请重新登录")
                        getUserBean()
                    } else {
                        dismissProgressDialog()
                        LoginHelper.showToast(result.message)
                    }
                } catch (e: Exception) {
                    // Rethrown so that a cancel from onDestroyView ends the coroutine quietly
                    // instead of showing the network-failure toast.
                    if (e is CancellationException) throw e
                    dismissProgressDialog()
                    LoginHelper.showToast("网络连接失败")
                }
            }
        } else {
            // Offline: no request is sent; the dialog is closed and the network-failure toast is
            // shown.
            dismissProgressDialog()
            LoginHelper.showToast("网络连接失败")
        }
    }

    /**
     * Same flow as deleteBill, but the id is a day entry's id and the server call deletes that
     * day's entry; the child-click handler uses it when the delete button is on a day header.
     */
    private fun deleteDayBill(id: Long) {
        if (isInternetAvailable()) {
            deleteDayBillJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val rrApiService = RRRetrofitClient(1)
                    val mBillService = rrApiService.service
                    val result = mBillService.deleteDayBill(id)
                    if (result.code == 200) {
                        LoginHelper.showToast("删除成功")
                        isRefresh = false
                        isLoadMore = false
                        requestData()
                    } else if (LoginHelper.isLoginRequiredError(result.code, result.message)) {
                        dismissProgressDialog()
                        MmkvUtil.set("phone", "")
                        SPUtils.getInstance().put("token", "")
                        UserCache.getInstance().userBean = null
                        val messageEvent = RRFromLoginMsg(-1)
                        EventBus.getDefault().post(messageEvent)
                        SharedPreUtils.getInstance().clearAllData()
                        LoginHelper.showToast("登录失效，请重新登录")
                        getUserBean()
                    } else {
                        dismissProgressDialog()
                        LoginHelper.showToast(result.message)
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    dismissProgressDialog()
                    LoginHelper.showToast("网络连接失败")
                }
            }
        } else {
            dismissProgressDialog()
            LoginHelper.showToast("网络连接失败")
        }
    }

    /**
     * First load, called at the end of initView. Logged in: hide the login hint and fetch the
     * month from the server. Logged out: getUserBean checks the session with whatever token is
     * stored, calling refreshUI on success and refreshLocalData if the request throws.
     */
    private fun getData() {
        if (LoginHelper.isLoggedIn()) {
            val llNoLoginHint = requireView().findViewById<LinearLayout>(R.id.ll_no_login_hint)
            llNoLoginHint.visibility = View.GONE
            if (isInternetAvailable()) {
                showProgressDialog(R.string.waiting)
                isRefresh = false
                isLoadMore = false
                requestData()
            } else {
                LoginHelper.showToast("网络连接失败")
            }
        } else {
            getUserBean()
        }
    }

    /**
     * Uploads, in one request, every bill collected from local storage after a login. The dialog
     * is closed as soon as any response arrives, whatever its code.
     */
    private fun savaLocalBill(bean: RRAllLocalBillCommitBean) {

        // 主线程
        localBillJob = CoroutineScope(Dispatchers.Main).launch {
            try {

                val rrApiService = RRRetrofitClient(1)
                val mBillService = rrApiService.service
                val result = mBillService.postAllLocalBill(bean)
                dismissProgressDialog()
                if (result.code == 200) {
                    LoginHelper.showToast("本地数据上传成功")
                    // Emptying the local list after a 200 keeps the same bills from being sent
                    // again on the next login; the month is then read back from the server, which
                    // now holds them.
                    BillUtils.setBillList(ArrayList<LocalBillInfo>())
                    isRefresh = false
                    isLoadMore = false
                    requestData()
                } else if (LoginHelper.isLoginRequiredError(result.code, result.message)) {
                    MmkvUtil.set("phone", "")
                    SPUtils.getInstance().put("token", "")
                    UserCache.getInstance().userBean = null
                    val messageEvent = RRFromLoginMsg(-1)
                    EventBus.getDefault().post(messageEvent)
                    SharedPreUtils.getInstance().clearAllData()
                    LoginHelper.showToast("登录失效，请重新登录")
                    getUserBean()
                } else {
                    LoginHelper.showToast(result.message)
                }
            } catch (e: Exception) {
                // On an exception the local list is left as it was, and the server month is loaded
                // anyway so the screen is not left without data.
                if (e is CancellationException) throw e
                dismissProgressDialog()
                LoginHelper.showToast("网络连接失败")
                requestData()
            }
        }
    }

    /**
     * Switches the screen back to the 标准账本 (standard) ledger: the label, then the adapter filter,
     * then a reload from the server when logged in or from local storage when logged out. The
     * dialog is dismissed first so one opened by the caller does not stay up; logged in and
     * online, a new waiting dialog is shown for the reload.
     */
    fun setDefultAccount() {
        dismissProgressDialog()
        requireView().findViewById<TextView>(R.id.tv_account_type).text = "标准账本"
        jDHomeMonthBillAapter?.setAccountType("标准账本")
        if (LoginHelper.isLoggedIn()) {
            if (isInternetAvailable()) {
                showProgressDialog(R.string.waiting)
                isRefresh = false
                isLoadMore = false
                requestData()
            } else {
                LoginHelper.showToast("网络连接失败")
            }
        } else {
            isRefresh = false
            isLoadMore = false
            refreshLocalData()
        }
    }

    /**
     * Removes the bills of the ledger named by deleteAccount, then returns to the default ledger.
     * Logged in but offline, neither branch matches, so the call does nothing.
     */
    fun deleteAccountTypeAll() {
        if (isInternetAvailable() && LoginHelper.isLoggedIn()) {
            val dailyBillIdBook = ArrayList<Long>()
            // 主线程
            showProgressDialog(R.string.deleting)
            deleteAccountTypeJob = CoroutineScope(Dispatchers.Main).launch {
                dailyBillIdBook.clear()
                runDeleteAccountTypeAll(ArrayList())
            }
        } else if (!LoginHelper.isLoggedIn()) {
            // This branch runs only when logged out and edits the locally stored bills. When
            // logged in and online, runDeleteAccountTypeAll deletes the ledger's bills on the
            // server and then switches back to the default ledger.
            val billList = BillUtils.getBillList()
            if (null != billList) {
                // 得到当前账本日期数据 获取存有集合数据的条目
                for (i in billList) {
                    val jBean = i.jzHomeBillBean!!
                    // Both inner loops run from the last index down to 0, so removing an element
                    // never shifts an index that is still to be visited.
                    val dailyDetailsList = jBean.dailyBillDetailList!!
                    // 遍历账本日期数据
                    for (i in dailyDetailsList.size - 1 downTo 0) {
                        // 得到当前时间 某一天账本数据集合
                        if (null != dailyDetailsList[i]!!.userAccountBooks && dailyDetailsList[i]!!.userAccountBooks!!.size > 0) {
                            // 遍历账本数据数据得到账本名称
                            for (j in dailyDetailsList[i]!!.userAccountBooks!!.size - 1 downTo 0) {
                                // 得到某个账本名称
                                val remarks = dailyDetailsList[i]!!.userAccountBooks!![j].remarks
                                // 判断是否包含了标记点的名称 包含于不包含
                                if (remarks.contains(deleteAccount!!, false)) {
                                    // The test above is a case-sensitive substring match on
                                    // remarks: with deleteAccount 'Home', remarks ending in 'Home'
                                    // and remarks such as 'HomeExtra' are both removed.
                                    dailyDetailsList[i]!!.userAccountBooks!!.remove(dailyDetailsList[i]!!.userAccountBooks!![j])
                                }
                            }
                        }
                        // A day left with no bills is dropped, so no empty day stays in storage.
                        if (dailyDetailsList[i]!!.userAccountBooks!!.size == 0) {
                            dailyDetailsList.remove(dailyDetailsList[i]!!)
                        }
                    }
                }
                // The pruned list is written back before setDefultAccount reloads, because
                // refreshLocalData reads the bills from BillUtils again.
                BillUtils.setBillList(billList)
                setDefultAccount()
            }
        }
    }

    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).糴籲貜鱅鱅竈蠶(false)
        // Tap on a row. Day header rows have no userAccountBook and do nothing; bill rows open the
        // detail screen with every field of the bill.
        jDHomeMonthBillAapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(aapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val item = dataList[i]
                if (null != item.userAccountBook) {
                    val jzUserAccountBookBean = item.userAccountBook!!
                    val intent = Intent(context, RRBillDetailsActivity::class.java)
                    intent.putExtra("billId", jzUserAccountBookBean.id)
                    // accountType is the last four characters of remarks; remarks 'Lunch标准账本'
                    // gives '标准账本'.
                    val subString = jzUserAccountBookBean.remarks.substring((jzUserAccountBookBean.remarks.length - 4), jzUserAccountBookBean.remarks.length)
                    intent.putExtra("accountType", subString)
                    intent.putExtra("dailyBillId", jzUserAccountBookBean.dailyBillId)
                    intent.putExtra("billTypeName", jzUserAccountBookBean.billTypeName)
                    intent.putExtra("billName", jzUserAccountBookBean.billName)
                    intent.putExtra("billAmount", jzUserAccountBookBean.billAmount.toString())
                    intent.putExtra("billDate", jzUserAccountBookBean.billDate)
                    intent.putExtra("remarks", jzUserAccountBookBean.remarks)
                    intent.putExtra("billType", jzUserAccountBookBean.billType)
                    intent.putExtra("chooseMonth", chooseMonth)
                    // Request code 100 makes onActivityResult reload the month whatever the
                    // result, so an edit or delete made on the detail screen shows up here.
                    startActivityForResult(intent, 100)
                }
            }
        })
        // Child clicks on the delete button or the bill row body. Logged in, deletes go to the
        // server. Logged out, the matching entry in the local bill list is edited, the month and
        // day totals are corrected, the list is saved and the screen is rebuilt from it.
        jDHomeMonthBillAapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_delete_bill) {
                MobclickAgent.onEvent(activity, "deleteBill")
                val item = dataList[position]
                // 判断数据是否为日期数据 点击为删除当前时间账本数据
                if (item.dailyBillDetail != null) {
                    // Day header: the whole day is deleted, so its income and expenditure come off
                    // the month totals before it is removed.
                    val jzUserAccountBookBean = item.dailyBillDetail!!
                    val id = jzUserAccountBookBean.id
                    if (LoginHelper.isLoggedIn()) {
                        deleteDayBill(id)
                    } else {
                        val billList = BillUtils.getBillList()
                        if (null != billList) {
                            // 得到当前账本日期数据
                            var isRemove = false
                            for (dbean2 in billList) {
                                // 筛选当前月份数据
                                if (chooseMonth == dbean2.date) {
                                    // isRemove stops further work once the day has been removed,
                                    // in case several stored entries share the chosen month.
                                    if (!isRemove) {
                                        val jzHomeBillBean = dbean2.jzHomeBillBean!!
                                        val dailyDetailsList = jzHomeBillBean.dailyBillDetailList!!
                                        val totalIncomeAmount = jzHomeBillBean.totalIncomeAmount  // 总收入
                                        val totalExpenditureAmount = jzHomeBillBean.totalExpenditureAmount  // 总支出
                                        // 遍历账本日期数据
                                        for (j in dailyDetailsList.indices) {
                                            // 得到当前时间 某一天账本数据集合
                                            if (dailyDetailsList[j].id == id) {
                                                if (!isRemove) {
                                                    val dailyIncomeAmount = dailyDetailsList[j].incomeAmount  // 当前日期收入
                                                    val dailyExpenditureAmount = dailyDetailsList[j].expenditureAmount  // 当前日期支出
                                                    // 总收入与当前日期收入减，总支出与当前日期支出减
                                                    val toIncomeAmount = BigDecimal(totalIncomeAmount).subtract(BigDecimal(dailyIncomeAmount)).toString()
                                                    // Totals are kept as strings and subtracted through
                                                    // BigDecimal, so no float rounding creeps in: month
                                                    // income '500.00' minus day income '120.50' stores
                                                    // '379.50'.
                                                    jzHomeBillBean.totalIncomeAmount = toIncomeAmount
                                                    val toExpenditureAmount = BigDecimal(totalExpenditureAmount).subtract(BigDecimal(dailyExpenditureAmount)).toString()
                                                    jzHomeBillBean.totalExpenditureAmount = toExpenditureAmount
                                                    // The break straight after the remove keeps the loop
                                                    // from reading an index of the shortened list.
                                                    dailyDetailsList.remove(dailyDetailsList[j])
                                                    isRemove = true
                                                    break;

                                                }
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            // Saved even when no entry matched; the screen is then rebuilt from
                            // storage.
                            BillUtils.setBillList(billList)
                            // 没有登录的情况下重新刷新列表
                            isRefresh = false
                            isLoadMore = false
                            refreshLocalData()
                        }
                    }
                } else {
                    // Bill row: find the day by dailyBillId, then the bill by id, and take its
                    // amount off that day's total and the month's total, income or expenditure as
                    // its type says.
                    val jzUserAccountBookBean = item.userAccountBook!!
                    val id = jzUserAccountBookBean.id
                    val dailyBillId = item.userAccountBook!!.dailyBillId
                    val billAmount = item.userAccountBook!!.billAmount
                    val billTypeName = item.userAccountBook!!.billTypeName
                    if (LoginHelper.isLoggedIn()) {
                        deleteBill(id)
                    } else {
                        val billList = BillUtils.getBillList()
                        if (null != billList) {
                            var isRemove = false
                            // 得到当前账本日期数据
                            for (dbean2 in billList) {
                                // 筛选当前月份数据
                                if (chooseMonth == dbean2.date) {
                                    if (!isRemove) {
                                        val jzHomeBillBean = dbean2.jzHomeBillBean!!
                                        val dailyDetailsList = jzHomeBillBean.dailyBillDetailList!!
                                        // 遍历账本日期数据 得到当前天
                                        for (j in dailyDetailsList.indices) {
                                            // 得到当前时间 某一天账本数据集合
                                            if (dailyDetailsList[j].id == dailyBillId) {
                                                if (!isRemove) {
                                                    // 遍历账本数据数据得到账本名称
                                                    for (s in dailyDetailsList[j].userAccountBooks!!) {
                                                        if (s.id == id) {
                                                            if (!isRemove) {
                                                                // Only the exact type name 收入 (income) counts as
                                                                // income; any other name is handled as expenditure.
                                                                // E.g. a day expenditure of '80' and a bill of '30'
                                                                // leave '50'.
                                                                if (billTypeName == "收入") {
                                                                    val toDepleteSum = BigDecimal(dailyDetailsList[j].incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                                    dailyDetailsList[j].incomeAmount = toDepleteSum // 设置当前天的总收入
                                                                    // 总收入、支出修改
                                                                    val totalIncomeAmount = jzHomeBillBean.totalIncomeAmount  // 总收入
                                                                    val toIncomeAmount = BigDecimal(totalIncomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                                    jzHomeBillBean.totalIncomeAmount = toIncomeAmount
                                                                } else {
                                                                    val toDepleteSum = BigDecimal(dailyDetailsList[j].expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                                    dailyDetailsList[j].expenditureAmount = toDepleteSum // 设置当前天的总支出
                                                                    // 总收入、支出修改
                                                                    val totalExpenditureAmount = jzHomeBillBean.totalExpenditureAmount  // 总支出
                                                                    val toExpenditureAmount = BigDecimal(totalExpenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                                    jzHomeBillBean.totalExpenditureAmount = toExpenditureAmount
                                                                }
                                                                // The remove inside the for-each is followed at once
                                                                // by break, so the iterator is not advanced over the
                                                                // changed list.
                                                                dailyDetailsList[j].userAccountBooks!!.remove(s)
                                                                isRemove = true
                                                                break
                                                            }
                                                        }
                                                    }
                                                    // A day whose last bill was just removed is dropped
                                                    // as well; the break leaves the day loop before any
                                                    // index past the removal is read.
                                                    if (dailyDetailsList[j].userAccountBooks!!.size == 0) {
                                                        dailyDetailsList.remove(dailyDetailsList[j])
                                                        break
                                                    }
                                                } else {
                                                    break
                                                }
                                            }
                                        }
                                    } else {
                                        break
                                    }
                                }
                            }

                            BillUtils.setBillList(billList)
                            // 没有登录的情况下重新刷新列表
                            isRefresh = false
                            isLoadMore = false
                            refreshLocalData()
                        }
                    }
                }
            } else if (view.id == R.id.ll_bill_item) {
                // Same navigation as the row tap listener, for clicks on the bill item container.
                val item = dataList[position]
                if (null != item.userAccountBook) {
                    val jzUserAccountBookBean = item.userAccountBook!!
                    val intent = Intent(context, RRBillDetailsActivity::class.java)
                    intent.putExtra("billId", jzUserAccountBookBean.id)
                    val subString = jzUserAccountBookBean.remarks.substring((jzUserAccountBookBean.remarks.length - 4), jzUserAccountBookBean.remarks.length)
                    intent.putExtra("accountType", subString)
                    intent.putExtra("dailyBillId", jzUserAccountBookBean.dailyBillId)
                    intent.putExtra("billTypeName", jzUserAccountBookBean.billTypeName)
                    intent.putExtra("billName", jzUserAccountBookBean.billName)
                    intent.putExtra("billAmount", jzUserAccountBookBean.billAmount.toString())
                    intent.putExtra("billDate", jzUserAccountBookBean.billDate)
                    intent.putExtra("remarks", jzUserAccountBookBean.remarks)
                    intent.putExtra("billType", jzUserAccountBookBean.billType)
                    intent.putExtra("chooseMonth", chooseMonth)
                    startActivityForResult(intent, 100)
                }
            }
        }
        val imgAddBill = requireView().findViewById<ImageView>(R.id.iv_append_bill)
        RxUtils.doubleClick(imgAddBill, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The new-bill screen gets the current ledger label as accountType; request 100
                // reloads the month when it returns.
                startActivityForResult(Intent(activity, NewAppendBillActivity::class.java).putExtra("accountType", requireView().findViewById<TextView>(R.id.tv_account_type).text.toString().trim()), 100)
            }
        })
        val llNoLoginHint = requireView().findViewById<LinearLayout>(R.id.ll_no_login_hint)
        RxUtils.doubleClick(llNoLoginHint, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The login hint stays visible only while checkLogin returns false.
                if (LoginHelper.checkLogin(requireActivity(), 1)) {
                    val llNoLoginHint = requireView().findViewById<LinearLayout>(R.id.ll_no_login_hint)
                    llNoLoginHint.visibility = View.GONE
                } else {
                    val llNoLoginHint = requireView().findViewById<LinearLayout>(R.id.ll_no_login_hint)
                    llNoLoginHint.visibility = View.VISIBLE
                }
            }
        })
        val tvBill = requireView().findViewById<TextView>(R.id.tv_bill)
        RxUtils.doubleClick(tvBill, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The bill screen opens only when checkLogin returns true, and it receives the
                // chosen month.
                if (LoginHelper.checkLogin(requireActivity(), 1)) {
                    MobclickAgent.onEvent(activity, "bill")
                    val intent = Intent(activity, RRBillActivity::class.java)
                    intent.putExtra("chooseMonth", chooseMonth)
                    startActivity(intent)
                }
            }
        })
        val tvBudget = requireView().findViewById<TextView>(R.id.tv_budget)
        RxUtils.doubleClick(tvBudget, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Only the login check runs here; its result is not used.
                LoginHelper.checkLogin(requireActivity(), 1)
            }
        })
        val tvExport = requireView().findViewById<TextView>(R.id.tv_export)
        RxUtils.doubleClick(tvExport, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The analytics event is sent before the login check, so it is counted even when
                // the export screen does not open.
                MobclickAgent.onEvent(activity, "outTo")
                if (LoginHelper.checkLogin(requireActivity(), 1)) {
                    startActivity(Intent(activity, RROutToActivity::class.java))
                }
            }
        })
        val tvMessage = requireView().findViewById<TextView>(R.id.tv_message)
        RxUtils.doubleClick(tvMessage, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "clock")
                startActivity(Intent(activity, RRClockActivity::class.java))
            }
        })
        val tvAccountType = requireView().findViewById<TextView>(R.id.tv_account_type)
        // The ledger and month pickers live in listener classes that receive this fragment.
        RxUtils.doubleClick(tvAccountType, AccountTypeClickListener(this))
        val tvHomeDate = requireView().findViewById<TextView>(R.id.tv_home_date)
        RxUtils.doubleClick(tvHomeDate, ChooseMonthClickListener(this))
    }

    override fun initView() {
        val ll_top = requireView().findViewById<LinearLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(requireActivity(), ll_top)
        // Registered here and unregistered in onDestroyView; both @Subscribe handlers below depend
        // on it.
        EventBus.getDefault().register(this)
        //加载用户月账单
        val formatter = SimpleDateFormat("yyyy-MM")
        // The starting month is the current one, in the same yyyy-MM form as the chooseMonth keys.
        val formatDate = formatter.format(Date())

        chooseMonth = formatDate
        val ll_tv_home_date = requireView().findViewById<TextView>(R.id.tv_home_date)
        ll_tv_home_date!!.text = chooseMonth
        // 日历控件 切换月份后更新显示的月份并重新加载账单
        val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
        calendarView!!.setOnMonthChangeListener { year, month ->
            ll_tv_home_date.text = "$year.${if (month < 10) "0$month" else month}"
            // The label above uses a dot and this key uses a dash, both zero-padded, e.g. month 3
            // gives .03 and -03. The key keeps the dash so it matches local entry dates and the
            // server query.
            chooseMonth = "$year-${if (month < 10) "0$month" else month}"
            // Logged in, the month is reloaded from the server; logged out, from local storage.
            if (LoginHelper.isLoggedIn()) {
                if (isInternetAvailable()) {
                    showProgressDialog(R.string.waiting)
                    isRefresh = false
                    isLoadMore = false
                    requestData()
                } else {
                    LoginHelper.showToast("网络连接失败")
                }
            } else {
                isRefresh = false
                isLoadMore = false
                refreshLocalData()
            }
        }
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val rv_month_bill = requireView().findViewById<RecyclerView>(R.id.rv_month_bill)
        rv_month_bill!!.layoutManager = layoutManager
        // The adapter holds the same dataList instance and the ledger label read at this point;
        // later ledger changes reach it through setAccountType.
        jDHomeMonthBillAapter = HomeBillAdapter(requireActivity(), dataList, requireView().findViewById<TextView>(R.id.tv_account_type).text.toString())
        rv_month_bill.adapter = jDHomeMonthBillAapter
        requireView().findViewById<ClassicsHeader>(R.id.class_header).鱅爩鼕颱鬚鼕(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).簾籲貜鼕癵(100f)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).齇籲鱅蠶籲竈鬚颱癵(100f)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).癵鱅籲糴糴鷙蠶(1.5f)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).鬚鷙爩爩鱅(1.5f)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).鬚癵鼕蠶(1.0f)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).竈鼕鷙蠶爩癵(1.0f)
        // The views, the adapter and the month are all set before the first load.
        getData()
    }

    // 获取用户账单
    fun requestData() {
        // Fetches the bills for chooseMonth from the server and hands them to setListData. The
        // dialog is closed and the same two refresh-layout calls run on every outcome: success,
        // error code, exception or offline.
        if (isInternetAvailable()) {
            // 主线程
            val scope = CoroutineScope(Dispatchers.Main)
            monthBillJob = scope.launch {
                try {
                    val rrApiService = RRRetrofitClient(1)
                    val mBillService = rrApiService.service
                    val result = mBillService.getMonthBill(chooseMonth)
                    dismissProgressDialog()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).鬚蠶矡糴()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).蠶爩竈糴鬚籲鬚()
                    if (result.code == 200) {
                        // 根据月份设置列表 日期账单
                        setListData(result.data)
                    } else if (LoginHelper.isLoginRequiredError(result.code, result.message)) {
                        LoginHelper.showToast("登录失效，请重新登录")
                        MmkvUtil.set("phone", "")
                        SPUtils.getInstance().put("token", "")
                        UserCache.getInstance().userBean = null
                        val messageEvent = RRFromLoginMsg(-1)
                        EventBus.getDefault().post(messageEvent)
                        SharedPreUtils.getInstance().clearAllData()
                        getUserBean()
                    } else {
                        LoginHelper.showToast(result.message)
                    }
                } catch (e: Exception) {
                    // Exceptions only close the dialog and make the refresh-layout calls; no toast
                    // is shown.
                    dismissProgressDialog()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).鬚蠶矡糴()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).蠶爩竈糴鬚籲鬚()
                }
            }
        } else {
            LoginHelper.showToast("网络连接失败")
            dismissProgressDialog()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).鬚蠶矡糴()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).蠶爩竈糴鬚籲鬚()
        }
    }

    // 给首页列表添加数据
    fun setListData(data: RRHomeBillBean) {
        // Rebuilds dataList for one month. Each day adds a header section, then the bills whose
        // remarks contain the current ledger label; a day with no matching bill has its header
        // removed again. E.g. a day with remarks 'a标准账本' and 'b其他' under ledger 标准账本 yields the
        // header plus one bill.
        dataList.clear()
        val rv_month_bill = requireView().findViewById<RecyclerView>(R.id.rv_month_bill)
        rv_month_bill!!.removeAllViews()
        val dailyBillDetailList = data.dailyBillDetailList!!
        if (dailyBillDetailList.isNotEmpty()) {
            for (dataBean in dailyBillDetailList) {  // 每天
                val pbean = RRHomeSection(true, dataBean)
                dataList.add(pbean)
                val userAccountBooks = dataBean.userAccountBooks
                var isAccountData = false
                if (null != userAccountBooks && userAccountBooks.isNotEmpty()) {
                    // 遍历账本数据数据得到账本名称
                    for (i in userAccountBooks.indices) {
                        // 得到某个账本名称
                        val remarks = userAccountBooks[i].remarks
                        // 判断是否包含了标记点的名称 包含于不包含
                        if (remarks.contains(requireView().findViewById<TextView>(R.id.tv_account_type).text.toString())) {  // 每天被 选账本
                            val jzui = RRHomeSection(userAccountBooks[i])
                            dataList.add(jzui)
                            isAccountData = true
                        }
                    }
                }
                if (!isAccountData) {
                    // 当均没有账本数据是 把当天日期条目移除
                    dataList.remove(pbean)
                }
            }
        }
        // Either the list or the empty-month view is shown, never both.
        if (dataList.size > 0) {
            val rv_month_bill = requireView().findViewById<RecyclerView>(R.id.rv_month_bill)
            rv_month_bill!!.visibility = View.VISIBLE
            val ll_month_no_bill = requireView().findViewById<RelativeLayout>(R.id.ll_month_no_bill)
            ll_month_no_bill!!.visibility = View.GONE
        } else {
            val rv_month_bill = requireView().findViewById<RecyclerView>(R.id.rv_month_bill)
            rv_month_bill!!.visibility = View.GONE
            val ll_month_no_bill = requireView().findViewById<RelativeLayout>(R.id.ll_month_no_bill)
            ll_month_no_bill!!.visibility = View.VISIBLE
        }
        // dataList was changed in place, so a full notify is enough for the adapter that shares
        // it.
        jDHomeMonthBillAapter!!.notifyDataSetChanged()
        val v = requireView().findViewById<RecyclerView>(R.id.rv_month_bill)
        v!!.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val height = requireView().findViewById<RecyclerView>(R.id.rv_month_bill)!!.measuredHeight
        // 获取屏幕分辨率
        val mDisplayMetrics = DisplayMetrics()
        val mWindowManager = activity!!.windowManager
        mWindowManager.defaultDisplay.getMetrics(mDisplayMetrics)
        // Screen height in pixels; only the load-more animation below uses it.
        val mScreenHeight = mDisplayMetrics.heightPixels
        // Slide in from above: the list starts 1000 px up and moves to 0 over 400 ms. During the
        // animation the header and footer are hidden, two refresh-layout setters are given 0 and
        // two others false; onAnimationEnd sets them back to true and 100, the value initView also
        // uses.
        if (isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).竈爩癵籲(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).颱齇蠶爩貜鬚(false)
            requireView().findViewById<ClassicsHeader>(R.id.class_header).visibility = View.GONE
            requireView().findViewById<ClassicsFooter>(R.id.class_footer).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).簾籲貜鼕癵(0f)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).齇籲鱅蠶籲竈鬚颱癵(0f)
            // 创建动画，实现账单列表数据从无到有的动画
            val myAnimation_Translate: TranslateAnimation = TranslateAnimation(0f, 0f, -1000f, 0f)
            myAnimation_Translate.setDuration(400)
            // 设置动画效果保持最后的效果（不然动画完成后会挑回到起初的状态了）
            myAnimation_Translate.fillAfter = true; //true:列表停在动画结束位置
            myAnimation_Translate.isFillEnabled = true;
            myAnimation_Translate.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).竈爩癵籲(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).颱齇蠶爩貜鬚(true)
                    requireView().findViewById<ClassicsHeader>(R.id.class_header).visibility = View.VISIBLE
                    requireView().findViewById<ClassicsFooter>(R.id.class_footer).visibility = View.VISIBLE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).簾籲貜鼕癵(100f)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).齇籲鱅蠶籲竈鬚颱癵(100f)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            requireView().findViewById<RecyclerView>(R.id.rv_month_bill)!!.animation = myAnimation_Translate
            // startNow starts the animation at once, and the scroll then puts the first day at the
            // top.
            myAnimation_Translate.startNow()
            requireView().findViewById<RecyclerView>(R.id.rv_month_bill)!!.scrollToPosition(0)
        }
        // Slide in from below: the start offset is screen height minus 300 px, e.g. a 2000 px
        // screen starts at 1700 px, ending at 0 after 400 ms. If both flags are set, both blocks
        // run and the second animation replaces the first on the view.
        if (isLoadMore) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).竈爩癵籲(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).颱齇蠶爩貜鬚(false)
            requireView().findViewById<ClassicsHeader>(R.id.class_header).visibility = View.GONE
            requireView().findViewById<ClassicsFooter>(R.id.class_footer).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).簾籲貜鼕癵(0f)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).齇籲鱅蠶籲竈鬚颱癵(0f)
            //根据屏幕高度动态设置RecyclerView的动画
            // 创建动画，实现账单列表数据从无到有的动画
            val myAnimation_Translate: TranslateAnimation = TranslateAnimation(0f, 0f, (mScreenHeight - 300).toFloat(), 0f)
            myAnimation_Translate.setDuration(400)
            // 设置动画效果保持最后的效果（不然动画完成后会挑回到起初的状态了）
            myAnimation_Translate.fillAfter = true; //true:列表停在动画结束位置
            myAnimation_Translate.isFillEnabled = true;
            myAnimation_Translate.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).颱齇蠶爩貜鬚(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).竈爩癵籲(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).簾籲貜鼕癵(100f)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).齇籲鱅蠶籲竈鬚颱癵(100f)
                    requireView().findViewById<ClassicsHeader>(R.id.class_header).visibility = View.VISIBLE
                    requireView().findViewById<ClassicsFooter>(R.id.class_footer).visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            requireView().findViewById<RecyclerView>(R.id.rv_month_bill)!!.animation = myAnimation_Translate
            myAnimation_Translate.startNow()
            requireView().findViewById<RecyclerView>(R.id.rv_month_bill)!!.scrollToPosition(0)
        }
        // Posted after every rebuild; this fragment's own RRFromLoginMsg handler acts only on tags
        // 1 and -1, so tag 100 causes no reload here.
        val messageEvent2 = RRFromLoginMsg(100)
        EventBus.getDefault().post(messageEvent2)
    }


    /**
     * Unregisters from EventBus and cancels all six jobs; the coroutines call requireView(), which
     * throws once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        monthBillJob?.cancel()
        deleteBillJob?.cancel()
        deleteDayBillJob?.cancel()
        localBillJob?.cancel()
        userJob?.cancel()
        deleteAccountTypeJob?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100: return from the add or detail screens; the month is reloaded whatever the result.
        if (requestCode == 100) {
            if (LoginHelper.isLoggedIn()) {
                isRefresh = false
                isLoadMore = false
                requestData()
            } else {
                isRefresh = false
                isLoadMore = false
                refreshLocalData()
            }
        } else if (requestCode == 1000) {
            // 1000: the user is refreshed only when a result Intent came back and the user is
            // logged in.
            if (data != null && LoginHelper.isLoggedIn()) {
                if (isInternetAvailable()) {
                    getUserBean()
                } else {
                    LoginHelper.showToast("网络连接失败")
                }
            }
        } else if (requestCode == 200 && resultCode == 101) {
            // 200 with 101: a ledger was chosen. Its name arrives in the accounttype extra,
            // becomes the label and the adapter filter, and the month is reloaded.
            if (data != null) {
                requireView().findViewById<TextView>(R.id.tv_account_type).text = data.getStringExtra("accounttype")
                jDHomeMonthBillAapter?.setAccountType(requireView().findViewById<TextView>(R.id.tv_account_type).text.toString().trim())
                if (LoginHelper.isLoggedIn()) {
                    if (isInternetAvailable()) {
                        showProgressDialog(R.string.waiting)
                        isRefresh = false
                        isLoadMore = false
                        requestData()
                    } else {
                        LoginHelper.showToast("网络连接失败")
                    }
                } else {
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }
            }
            // The picker reloads its list and is closed even when the Intent is null.
            if (mAccountTypeListDialog != null) {
                mAccountTypeListDialog!!.loadData()
                if (mAccountTypeListDialog!!.isShowing) {
                    mAccountTypeListDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Tag 2 asks for a full refresh; getUserBean posts it after clearing a lapsed login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(jDUserBeanMsg: RRUserBeanMsg) {
        if (jDUserBeanMsg.tag == 2) {
            refreshUI()
        }
    }

    /**
     * Same as getData for a logged-in user; logged out, it reads local storage directly instead of
     * asking the server.
     */
    fun refreshUI() {
        if (LoginHelper.isLoggedIn()) {
            val llNoLoginHint = requireView().findViewById<LinearLayout>(R.id.ll_no_login_hint)
            llNoLoginHint.visibility = View.GONE
            if (isInternetAvailable()) {
                showProgressDialog(R.string.waiting)
                isRefresh = false
                isLoadMore = false
                requestData()
            } else {
                LoginHelper.showToast("网络连接失败")
            }
        } else {
            isRefresh = false
            isLoadMore = false
            refreshLocalData()
        }
    }

    /**
     * Shows the login hint and renders the chooseMonth entry from local storage. Each matching
     * entry goes to setListData, which clears first, so if two entries share a month the later one
     * stays on screen.
     */
    fun refreshLocalData() {
        val llNoLoginHint = requireView().findViewById<LinearLayout>(R.id.ll_no_login_hint)
        llNoLoginHint.visibility = View.VISIBLE
        val billList = BillUtils.getBillList()
        var is_data = false
        if (null != billList) {
            for (dbean in billList) {
                if (dbean.date == chooseMonth) {
                    is_data = true
                    setListData(dbean.jzHomeBillBean!!)
                }
            }
        }
        // No entry for the month: the list is hidden and the empty view is shown.
        if (!is_data) {
            val rv_month_bill = requireView().findViewById<RecyclerView>(R.id.rv_month_bill)
            rv_month_bill!!.visibility = View.GONE
            val ll_month_no_bill = requireView().findViewById<RelativeLayout>(R.id.ll_month_no_bill)
            ll_month_no_bill!!.visibility = View.VISIBLE
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).鬚蠶矡糴()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).蠶爩竈糴鬚籲鬚()
    }

    /**
     * Login state changes: tag 1 follows a login, tag -1 a logout; other tags, such as the 100
     * this class posts, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(jDFromLoginMsg: RRFromLoginMsg) {
        // Every local bill in every month and day is copied into one commit bean and uploaded
        // through savaLocalBill. With no local bills the server month is loaded instead; offline,
        // only a toast is shown.
        if (jDFromLoginMsg.tag == 1) {
            val llNoLoginHint = requireView().findViewById<LinearLayout>(R.id.ll_no_login_hint)
            llNoLoginHint.visibility = View.GONE
            var billList = BillUtils.getBillList()
            if (null != billList) {
                if (billList.size > 0) {
                    val jzAllLocalBillCommitBean = RRAllLocalBillCommitBean()
                    jzAllLocalBillCommitBean.userAccountBooks = ArrayList()
                    for (db in billList) {
                        val billDetailsBeans = db.jzHomeBillBean!!.dailyBillDetailList!!
                        for (dbd in billDetailsBeans) {
                            val userAccountBooks = dbd.userAccountBooks!!
                            for (da in userAccountBooks) {
                                val userAccountusAccountBooks = RRAllLocalBillCommitBean.UserAccount()
                                // BigDecimal(String) keeps the stored amount exactly, so '12.30'
                                // is sent as 12.30.
                                userAccountusAccountBooks.setBillAmount(BigDecimal(da.billAmount))
                                userAccountusAccountBooks.setBillDate(da.billDate)
                                userAccountusAccountBooks.setBillName(da.billName)
                                userAccountusAccountBooks.setBillType(da.billType)
                                userAccountusAccountBooks.setRemarks(da.remarks)
                                jzAllLocalBillCommitBean.userAccountBooks!!.add(userAccountusAccountBooks)
                            }
                        }
                    }
                    if (isInternetAvailable()) {
                        showProgressDialog(R.string.waiting)
                        // A local list that has months but no bills leaves the bean empty, so the
                        // server month is loaded instead of an empty upload; requestData closes
                        // the dialog opened above.
                        if (jzAllLocalBillCommitBean.userAccountBooks != null && jzAllLocalBillCommitBean.userAccountBooks!!.size > 0) {
                            savaLocalBill(jzAllLocalBillCommitBean)
                        } else {
                            isRefresh = false
                            isLoadMore = false
                            requestData()
                        }
                    } else {
                        LoginHelper.showToast("网络连接失败")
                    }
                } else {
                    isRefresh = false
                    isLoadMore = false
                    requestData()
                }
            } else {
                isRefresh = false
                isLoadMore = false
                requestData()
            }
        } else if (jDFromLoginMsg.tag == -1) {
            // Logout: the hint comes back and the list is emptied. dataList gets a new instance
            // rather than being cleared, and that instance is passed to the adapter on the next
            // line.
            val llNoLoginHint = requireView().findViewById<LinearLayout>(R.id.ll_no_login_hint)
            llNoLoginHint.visibility = View.VISIBLE
            dataList = ArrayList<RRHomeSection>()
            jDHomeMonthBillAapter!!.竈鼕鷙蠶爩癵(dataList)
            jDHomeMonthBillAapter!!.notifyDataSetChanged()
            val rv_month_bill = requireView().findViewById<RecyclerView>(R.id.rv_month_bill)
            rv_month_bill!!.visibility = View.GONE
            val ll_month_no_bill = requireView().findViewById<RelativeLayout>(R.id.ll_month_no_bill)
            ll_month_no_bill!!.visibility = View.VISIBLE
            // Same tag 100 that setListData posts after a rebuild.
            val messageEvent2 = RRFromLoginMsg(100)
            EventBus.getDefault().post(messageEvent2)
        }
    }

    /**
     * Converts dp to px with the system display density, rounding to nearest: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, truncated to 28.
     */
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Checks the session with the server: the stored token is sent when not empty, otherwise the
     * map is empty. A 200 with data stores the new token and user and calls refreshUI. A 501 with
     * the message 请先登录 (please log in first) clears the login state and posts both logout events.
     * Any other response does nothing; an exception closes the dialog and shows local data.
     */
    fun getUserBean() {
        val params: MutableMap<String, String> = LinkedHashMap()
        val token = SPUtils.getInstance().getString("token", "")  // token
        if (token.isNotEmpty()) {
            params["token"] = token.toString()
        }
        // 主线程
        userJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val rrApiService = RRRetrofitClient(1)
                val mBillService = rrApiService.service
                val result = mBillService.getToken(params)
                if (result.code == 200 && result.data != null) {
                    SPUtils.getInstance().put("token", result.data.token)
                    UserCache.getInstance().userBean = result.data
                    refreshUI()
                } else if (result.code == 501 && !result.message.isNullOrEmpty()) {
                    if (result.message == "请先登录") {
                        SPUtils.getInstance().put("token", "")
                        UserCache.getInstance().userBean = null
                        EventBus.getDefault().post(RRFromLoginMsg(-1))
                        SharedPreUtils.getInstance().clearAllData()
                        MmkvUtil.set("phone", "")
                        LoginHelper.showToast("登录失效，请重新登录")
                        // Tag 2 makes this fragment's onEvent run refreshUI for the cleared state.
                        EventBus.getDefault().post(RRUserBeanMsg(2))
                    }
                }
            } catch (e: Exception) {
                dismissProgressDialog()
                refreshLocalData()
            }
        }
    }
}
