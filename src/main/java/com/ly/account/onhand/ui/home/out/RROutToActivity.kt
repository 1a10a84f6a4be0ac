/*
 * Lets the user pick a start and end date, checks the range, then fetches bill records for that
 * range from the server and writes them to a CSV file that is opened through ShareFile. Each date
 * row opens a DateDialog whose callback writes the chosen date back into that row's TextView and
 * then re-checks the range with warnings. The confirm button repeats the check and calls
 * requestDate only when the start is not after the end and the interval is at most 366.
 * requestDate runs on an IO coroutine kept in exportJob, which onDestroy cancels, and the shared
 * writer fw is closed in its finally block.
 */
package com.ly.account.onhand.ui.home.out

import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.login.util.LoginHelper
import app.onhand.base.util.dialog.DateDialog
import com.ly.account.onhand.R
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.DateUtil
import com.ly.account.onhand.util.FileUtils
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.ShareFile
import com.ly.account.onhand.util.StatusBarUtil
import com.ly.account.onhand.util.ToastUtils
import com.ly.account.onhand.util.isInternetAvailable
import java.io.File
import java.io.FileWriter
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * StatusBarUtil 状态栏辅助类
 * <p>
 * RxUtils 处理连续点击的处理工具类
 * <p>
 * LoginHelper 统一处理登录错误
 * <p>
 */
// 导出账单CSV
class RROutToActivity:BaseActivity() {
    /**
     * Set by requestDate each time an export starts and cancelled in onDestroy.
     */
    private var exportJob: Job? = null
    var view: View? = null
    /**
     * Request body for exportDataList; requestDate overwrites its startDate and endDate keys on
     * every export.
     */
    val dateMap: MutableMap<String, Any> = mutableMapOf()
    val path1 = Environment.getExternalStorageDirectory()
        .toString() + "/MyTest"
    /**
     * One dialog field serves both date rows; each click replaces it, and setDialog's callbacks
     * read this field, so it must be assigned before setDialog is called.
     */
    var DateDialogJD: DateDialog? = null
    val file = File(path1)
    /**
     * Kept as a field so the finally block in requestDate can close whatever writer the export
     * opened.
     */
    var fw: FileWriter? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_out_to
    }

    /**
     * The end date starts as today, and the start date is today passed through DateUtil.appendTime
     * with -30, both in yyyy-MM-dd form.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<ConstraintLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        val format = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
        findViewById<TextView>(R.id.tv_start_time).text = format.format(
            DateUtil.appendTime(
                Date(System.currentTimeMillis()),-30
            )
        )
        findViewById<TextView>(R.id.tv_end_time).text = format.format(Date(System.currentTimeMillis()))
    }

    override fun initData() {

        val rl_selStart = findViewById<ConstraintLayout>(R.id.cl_start)
        RxUtils.doubleClick(rl_selStart, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // A fresh dialog is built on every click and seeded with the row's current text,
                // so the picker opens on the date already shown.
                DateDialogJD = DateDialog(
                    this@RROutToActivity,
                    findViewById<TextView>(R.id.tv_start_time).text.toString()
                )
                DateDialogJD?.window!!.setGravity(Gravity.BOTTOM)
                // Binds the dialog's callbacks to this row's TextView.
                setDialog(findViewById<TextView>(R.id.tv_start_time))
                DateDialogJD!!.show()
            }
        })
        val rl_selEnd = findViewById<ConstraintLayout>(R.id.cl_end)
        RxUtils.doubleClick(rl_selEnd, object : RxUtils.OnEvent {
            override fun onEventClick() {
                DateDialogJD = DateDialog(
                    this@RROutToActivity,
                    findViewById<TextView>(R.id.tv_end_time).text.toString()
                )
                DateDialogJD?.window!!.setGravity(Gravity.BOTTOM)
                setDialog(findViewById<TextView>(R.id.tv_end_time))
                DateDialogJD!!.show()
            }
        })
        //返回
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        RxUtils.doubleClick(iv_back, object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        val btn_confirm = findViewById<LinearLayout>(R.id.btn_confirm)
        RxUtils.doubleClick(btn_confirm, object : RxUtils.OnEvent {
            override fun onEventClick() {
                //判断时间范围是否大于等于年
                val starttime = findViewById<TextView>(R.id.tv_start_time).text
                val endtime = findViewById<TextView>(R.id.tv_end_time).text
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val dt1: Date = sdf.parse(starttime as String)
                val dt2: Date = sdf.parse(endtime as String)
                // Equal start and end dates pass; only a start later than the end is refused.
                if (dt1.time > dt2.time) {
                    LoginHelper.showToast("结束时间必须大于等于开始时间")
                    return
                }
                //获取间隔天数
                if (DateUtil.getIntervalDays2(starttime,endtime) > 366) {
                    LoginHelper.showToast("目标范围不能超出366天")
                } else {
                    requestDate()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The finally block in requestDate still runs when the job is cancelled, so fw gets
        // closed.
        exportJob?.cancel()
    }

    /** A CSV cell: a value holding a comma, quote or line break is quoted, its quotes doubled. */
    private fun cell(value: String?): String = value.toString().let {
        // A null value becomes the text null; a remark a,"b" is written as "a,""b""" so it stays
        // one column.
        if (it.contains(Regex("[\",\r\n]"))) "\"" + it.replace("\"", "\"\"") + "\"" else it
    }

    fun requestDate() {
        if (isInternetAvailable()) {
            exportJob = CoroutineScope(Dispatchers.IO).launch{
                try {
                    val app_name = "/"+resources.getString(R.string.app_name)
                    // The name is built only from the app name and the two dates, so exporting the
                    // same range again reuses the same file, and FileWriter truncates it.
                    var title = resources.getString(R.string.app_name) + "账单" + findViewById<TextView>(R.id.tv_start_time).text + " 至 " + findViewById<TextView>(
                        R.id.tv_end_time
                    ).text + ".csv"
                    val dir = FileUtils.getDir(this@RROutToActivity)
                    val fileLocation = File(
                        dir.absolutePath + app_name, title
                    )
                    // The folder is created first because FileWriter does not create missing
                    // parent directories.
                    if (!File(dir.absolutePath + app_name).exists()) File(dir.absolutePath + app_name).mkdirs()
                    // The file is created here, before the request, so a failed or empty response
                    // still leaves an empty file behind.
                    fw = FileWriter(fileLocation)
                    val calendar = Calendar.getInstance()
                    // The TextView text goes through DateUtil.strToDate and back to yyyy-MM-dd,
                    // which gives the dates sent as startDate and endDate.
                    calendar.time = DateUtil.strToDate(
                        findViewById<TextView>(R.id.tv_start_time).text.toString(),
                        "yyyy-MM-dd"
                    )
                    val consumptionStart =
                        SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                    val calendar2 = Calendar.getInstance()
                    calendar2.time = DateUtil.strToDate(
                        findViewById<TextView>(R.id.tv_end_time).text.toString(),
                        "yyyy-MM-dd"
                    )
                    val consumptionEnd =
                        SimpleDateFormat("yyyy-MM-dd").format(calendar2.time)
                    dateMap["startDate"] = consumptionStart
                    dateMap["endDate"] = consumptionEnd
                    val result = RRRetrofitClient(1).service.exportDataList(dateMap)
                    // Code 200 is success; any other code is sent to the login check or shown as
                    // the server's message.
                    if (result.code == 200) {
                        if (result.data == null || result.data.isEmpty()) {
                            LoginHelper.showToast("该时间段无数据")
                        } else {
                            //创建第一行表头 日期 收支类型 类别 金额 备注
                            fw!!.write("日期,收支类型,类别,金额,备注,\n")
                            //遍历列表数据，把数据按照固定顺序插入到表格中
                            for (bean in result.data) {
                                // DecimalFormat with #.00 always shows two decimals but no forced
                                // leading zero: 12.5 becomes 12.50, and 0.5 becomes .50.
                                val bd = BigDecimal(bean.billAmount)
                                val fw1 = DecimalFormat("#.00")
                                val mount = fw1.format(bd)
                                // Only the types 支出 and 收入 are written, with a minus or plus sign
                                // before the amount; rows with any other type name are skipped.
                                // billDate and billTypeName are written without going through
                                // cell.
                                if (TextUtils.equals(bean.billTypeName,"支出")) {
                                    // Name and remark go through cell, so a comma, quote or line
                                    // break inside them stays in its column.
                                    fw!!.write(
                                        bean.billDate +
                                                    "," + bean.billTypeName + "," + cell(bean.billName) + ",-" + mount + "," + cell(bean.remarks) + "\n"
                                    )
                                } else if (TextUtils.equals(bean.billTypeName,"收入")){
                                    fw!!.write(
                                        bean.billDate +
                                                "," + bean.billTypeName + "," + cell(bean.billName) + ",+" + mount + "," + cell(bean.remarks) + "\n"
                                    )
                                }
                            }
                            // The rows are flushed before the file is shared; the finally block
                            // closes the writer after this call returns.
                            fw!!.flush()
                            // The closed-over activity is passed so ShareFile can start another
                            // app on the finished file.
                            ShareFile.openFileByApp(this@RROutToActivity,fileLocation)
                        }
                    } else {
                        // Login-required errors log the user out instead of showing the message.
                        if(LoginHelper.isLoginRequiredError(result.code, result.message)){
                            LoginHelper.logout(this@RROutToActivity)
                        }else{
                            LoginHelper.showToast(result.message)
                        }
                    }

                } catch (e: Exception) {
                    // Any exception from the request, a date parse or the writer ends up here and
                    // is shown through its toString.
                    LoginHelper.showToast(e.toString())
                } finally {
                    if (fw != null) {
                        try {
                            fw!!.close()
                        } catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else {
            // Without a connection, nothing is requested and no file is created.
            LoginHelper.showToast("网络连接失败")
        }
    }
    //设置dialog点击监听,默认监听两个按钮
    fun setDialog(textView: TextView) {
        // onYes stores the chosen string in the row it was bound to, then checks the whole range
        // again; onNo only dismisses.
        DateDialogJD!!.setCallback(object : DateDialog.Callback {
            override fun onYes(str: String) {
                textView.text = str
                DateDialogJD!!.dismiss()
                verifyTime()
            }

            override fun onNo() {
                DateDialogJD!!.dismiss()
            }
        })
    }
    /**
     * Runs the same two checks as the confirm button, but only warns. The picked date stays in
     * place even when the range is invalid, and both warnings can appear together. The confirm
     * button checks again before any export.
     */
    fun verifyTime(){

        //判断时间范围是否大于等于年
        val starttime = findViewById<TextView>(R.id.tv_start_time).text
        val endtime = findViewById<TextView>(R.id.tv_end_time).text
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val dt1: Date = sdf.parse(starttime as String)
        val dt2: Date = sdf.parse(endtime as String)
        if (dt1.time > dt2.time) {
            ToastUtils.showLong("结束时间必须大于等于开始时间")
        }
        if (DateUtil.getIntervalDays2(starttime,endtime) > 366) {
            ToastUtils.showLong("目标范围不能超出366天")
        }

    }
}
