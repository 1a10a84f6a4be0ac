/*
 * Shows one bill's details from intent extras and lets the user share, edit or delete it. initView
 * copies the extras into the fields and calls refreshData to fill the views. onActivityResult
 * replaces those fields with the edited bill returned for request 100 and refreshes again. A
 * delete goes to the server through deleteBill when the user is logged in. Otherwise it edits the
 * month list kept by BillUtils, subtracting the amount from the day and month totals. The click
 * handlers read the fields when clicked, so the fields must always match what the screen shows.
 */
package com.ly.account.onhand.ui.home.bill

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.onhand.accounttype.DeleteDialog
import com.app.base.core.util.ToastUtil
import com.bumptech.glide.Glide
import com.ly.account.onhand.R
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.RRHomeBillBean
import com.ly.account.onhand.bean.RRSingleBillBean
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.ui.home.RRSharePicActivity
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.StatusBarUtil
import com.ly.account.onhand.util.isInternetAvailable
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_bill_details.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RRBillDetailsActivity : BaseActivity() {
    /**
     * Server id of the bill; 0 when the extra is missing. The edit screen receives it, and both
     * delete paths use it to find the bill.
     */
    var billId: Long = 0
    /**
     * 1 means income and 2 means expense, following the mapping in onActivityResult; the default
     * is 2.
     */
    private var billType = 2
    /**
     * Only the exact value "收入" makes the offline delete subtract from the income totals; any
     * other value is treated as expense.
     */
    var billTypeName: String = ""
    var billName: String? = null
    /**
     * Must parse as a BigDecimal, because the offline delete builds one from it and a non-numeric
     * string would throw there.
     */
    var billAmount: String = ""
    var billDate: String? = null
    var remarks: String? = null
    var accountType: String? = null
    /**
     * Id of the day entry that holds this bill; the offline delete matches it against each day in
     * the month.
     */
    var dailyBillId : Long = 0
    /**
     * Matched against each month's date in the offline delete; it stays empty when the extra is
     * absent, so no month matches.
     */
    var chooseMonth = ""
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private var deleteJob: Job? = null

    /**
     * Runs on the main dispatcher so the toasts and finish can touch the UI directly. A code of
     * 200 closes the screen, a login-expired code sends the user to login, and any other code
     * shows the server message. The progress dialog is dismissed on every outcome.
     */
    fun deleteBill(id:Long){
        if (isInternetAvailable()) {
            deleteJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = RRRetrofitClient(1).service.deleteBill(id)
                    dismissProgressDialog()
                    if (result.code == 200) {
                        ToastUtil.setToastCenter("删除成功")
                        finish()
                    } else if (ToastUtil.isLoginExpired(result.code, result.message)) {
                        ToastUtil.toLogin(this@RRBillDetailsActivity)
                    } else {
                        ToastUtil.setToastCenter(result.message)
                    }
                } catch (e: Exception) {
                    // Rethrowing cancellation keeps the cancel from onDestroy from being shown as
                    // an error toast.
                    if (e is CancellationException) throw e
                    dismissProgressDialog()
                    ToastUtil.setToastCenter(e.toString())
                }
            }
        } else {
            // With no network no request is made; the user only sees a failure toast.
            dismissProgressDialog()
            ToastUtil.setToastCenter("网络连接失败")
        }
    }

    /**
     * Wires the back, share, edit and delete actions. Each handler reads the fields when it fires,
     * so an edit's results apply to later clicks.
     */
    override fun initData() {
        iv_back.setOnClickListener { finish() }
        RxUtils.doubleClick(iv_share, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Passes only what the share picture shows: date, name, type name and amount.
                val intent = Intent(this@RRBillDetailsActivity, RRSharePicActivity::class.java)
                intent.putExtra("billDate", billDate)
                intent.putExtra("billName", billName)
                intent.putExtra("billTypeName", billTypeName)
                intent.putExtra("billAmount", billAmount)
                intent.putExtra("share",1)
                startActivity(intent)
            }
        })
        RxUtils.doubleClick(tv_editor, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@RRBillDetailsActivity,"editBill")
                val intent = Intent(this@RRBillDetailsActivity, NewAppendBillActivity::class.java)
                intent.putExtra("isAppend",2)
                intent.putExtra("billId",billId)
                intent.putExtra("dailyBillId",dailyBillId)
                intent.putExtra("billTypeName",billTypeName)
                intent.putExtra("billName",billName)
                intent.putExtra("billAmount",billAmount)
                intent.putExtra("billDate",billDate)
                intent.putExtra("billType",billType)
                // The edit screen gets only the part of remarks before the "$$##sbjz" marker, or
                // all of it when the marker is missing.
                intent.putExtra("remarks",remarks.orEmpty().substringBefore("\$\$##sbjz"))
                intent.putExtra("chooseMonth",chooseMonth)
                intent.putExtra("accountType",accountType)
                // Request code 100 is the one onActivityResult waits for to reload the edited
                // bill.
                startActivityForResult(intent,100)
            }
        })

        RxUtils.doubleClick(tv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val deleteDialog = DeleteDialog(this@RRBillDetailsActivity)
                deleteDialog.setOnDeleteClickListener(object : DeleteDialog.OnDeleteClickListener {
                    override fun delete() {
                        MobclickAgent.onEvent(this@RRBillDetailsActivity,"deleteBill")
                        // Logged-in users delete on the server. Everyone else deletes from the
                        // locally stored month list, walking month, day, then bill.
                        if(ToastUtil.isLoggedIn()){
                            deleteBill(billId)
                        }else{
                            // Set once the bill is removed, so the remaining loops skip every
                            // other entry.
                            var isUpdate = false
                            val homeBillBeanList = BillUtils.getBillList()
                            if (homeBillBeanList != null) {
                                for (billInfo in homeBillBeanList) {
                                    if (chooseMonth == billInfo.date && !isUpdate) {
                                        // Throws if the matching month has no bill bean or no day
                                        // list.
                                        val jzHomeBillBean : RRHomeBillBean = billInfo.jZHomeBillBean!!
                                        val parentIndex = jzHomeBillBean.dailyBillDetailList!!
                                        for (dailyBillDetailList in parentIndex) {
                                            if (dailyBillDetailList.id == dailyBillId && !isUpdate) {
                                                val secondIndex = dailyBillDetailList.userAccountBooks!!
                                                for (userAccountBooks in secondIndex) {
                                                    if (userAccountBooks.id == billId && !isUpdate) {
                                                        // Example: a day income of "100.00" minus a
                                                        // billAmount of "20.5" gives "79.50". The month's
                                                        // total income drops by the same amount.
                                                        if (billTypeName == "收入") {
                                                            dailyBillDetailList.incomeAmount =
                                                                (BigDecimal(dailyBillDetailList.incomeAmount)
                                                                    .subtract(
                                                                        BigDecimal(billAmount)
                                                                    ))
                                                                    .toString()
                                                            jzHomeBillBean.totalIncomeAmount =
                                                                (BigDecimal(jzHomeBillBean.totalIncomeAmount)
                                                                    .subtract(
                                                                        BigDecimal(billAmount)
                                                                    ))
                                                                    .toString()
                                                        } else {
                                                            dailyBillDetailList.expenditureAmount =
                                                                (BigDecimal(dailyBillDetailList.expenditureAmount)
                                                                    .subtract(
                                                                        BigDecimal(billAmount)
                                                                    ))
                                                                    .toString()
                                                            jzHomeBillBean.totalExpenditureAmount =
                                                                (BigDecimal(jzHomeBillBean.totalExpenditureAmount)
                                                                    .subtract(
                                                                        BigDecimal(billAmount)
                                                                    ))
                                                                    .toString()
                                                        }
                                                        // The break right after the remove stops iteration
                                                        // over the list that was just changed.
                                                        secondIndex.remove(userAccountBooks)
                                                        isUpdate = true
                                                        break
                                                    }
                                                }
                                                // A day left with no bills is removed from the
                                                // month. The break ends the day loop, which has also
                                                // just been changed.
                                                if (secondIndex.size == 0){
                                                    parentIndex.remove(dailyBillDetailList)
                                                    break
                                                }

                                            }
                                        }
                                    }
                                }
                                // Saves the list even when no entry matched. When getBillList
                                // returns null nothing is saved and the screen stays open.
                                BillUtils.setBillList(homeBillBeanList)
                                ToastUtil.setToastCenter("删除成功")
                                finish()
                            }
                        }

                    }
                })
                deleteDialog.show()
            }
        })
    }

    /**
     * billTypeName and billAmount are asserted non-null, so opening this screen without them
     * throws. refreshData needs every field set first.
     */
    override  fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_title)
        MobclickAgent.onEvent(this,"billDetails")
        billId = intent.getLongExtra("billId", 0)
        billType = intent.getIntExtra("billType",2)
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        accountType = intent.getStringExtra("accountType")
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        intent.getStringExtra("chooseMonth")?.let { chooseMonth = it }

        refreshData()


    }
    override fun setLayoutId(): Int {
        return R.layout.activity_bill_details

    }

    /**
     * Only reacts to request 100 when data is present; resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100){
            data?.let { intent ->

                val singleBillBean = intent.getSerializableExtra("singleBillBean") as RRSingleBillBean
                // Any billType other than 1 is shown as expense, which keeps billType within 1 and
                // 2.
                if (singleBillBean.billType != 1) {
                    billTypeName = "支出"
                    billType = 2
                } else {
                    billTypeName = "收入"
                    billType = 1
                }
                this.billId = singleBillBean.id
                this.billName = singleBillBean.billName
                this.billAmount = singleBillBean.billAmount.toString()
                this.billDate = singleBillBean.billDate
                // an edit may move the bill to another day or month, where the offline delete looks for it
                this.dailyBillId = singleBillBean.dailyBillId
                // The first seven characters of the new billDate, the form compared with each
                // month's date in the offline delete. Throws when billDate is null or shorter than
                // seven characters.
                this.chooseMonth = singleBillBean.billDate!!.substring(0, 7)
                this.remarks = singleBillBean.remarks
                // the last four characters of the remarks hold the account type
                this.accountType = singleBillBean.remarks!!.substring(singleBillBean.remarks!!.length - 4, singleBillBean.remarks!!.length)
                refreshData()

            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the delete request of deleteBill with it.
        deleteJob?.cancel()

    }


    /**
     * Called after initView and after each edit. billName must not be null, because it also picks
     * the icon loaded into iv_type.
     */
    fun refreshData(){
        tv_account_type.text = accountType
        tv_bill_name.text = billName
        tv_time.text = billDate

        val simpleViewTarget = Glide.with(this)
            .load(BillUtils.getLabelIcon(billName!!))
        simpleViewTarget.into(iv_type)

        // Hiding all three views first keeps a refresh after an edit from leaving an old label or
        // description visible.
        ly_remark!!.visibility = View.GONE
        tv_label!!.visibility = View.GONE
        tv_remark!!.visibility = View.GONE
        // Example: "food^z#bqlunch$$##sbjzxyz" shows the label "food" and the description "lunch".
        if (!remarks.isNullOrEmpty() && remarks!!.contains("^z#bq")) {
            ly_remark!!.visibility = View.VISIBLE
            tv_label!!.visibility = View.VISIBLE
            tv_label!!.text =
                remarks!!.substring(0, remarks!!.indexOf("^z#bq"))
            // Remarks are laid out as label, "^z#bq", description, "$$##sbjz", then the rest.
            val desc = remarks!!.substringAfter("^z#bq").substringBefore("\$\$##sbjz")

            // With a label but an empty description, the remark block shows only the label.
            if (!desc.isNullOrEmpty()) {
                tv_remark!!.visibility = View.VISIBLE
                tv_remark!!.text = desc
            }

        } else if (!remarks.isNullOrEmpty()) {
            // Without a label marker the description runs from the start up to "$$##sbjz", or to
            // the end when that marker is missing.
            val desc =
                remarks!!.substringBefore("\$\$##sbjz")
            // The remark block stays hidden when the text before the marker is empty.
            if (!desc.isNullOrEmpty()) {
                ly_remark!!.visibility = View.VISIBLE
                tv_remark!!.visibility = View.VISIBLE
                tv_remark!!.text = desc
            }
        }
    }

}
