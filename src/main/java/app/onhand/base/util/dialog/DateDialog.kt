/*
 * A full-width date picker anchored to the bottom of the screen. initView parses the given text
 * into a Calendar, starts the DatePicker on that day, and on confirm formats the picked day with
 * the same pattern. Once a callback is set, neither button dismisses the dialog itself, so the
 * callback must do that.
 */
package app.onhand.base.util.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.DatePicker
import android.widget.TextView
import app.onhand.accounttype.BaseDialog
import com.ly.account.onhand.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 选择日期的底部对话框：打开时定位到传入的日期（yyyy-MM-dd），
 * 确定时以 yyyy-MM-dd 交给 Callback.onYes，取消时调用 onNo。
 */
class DateDialog(activity: Activity, private val date: String) : BaseDialog(activity) {

    interface Callback {
        fun onYes(str: String)
        fun onNo()
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun getLayoutId(): Int = R.layout.dialog_date

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getWidthRatio(): Float = 1f

    override fun initView() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val c = Calendar.getInstance()
        try {
            // A null parse result throws at !! and is caught like a parse error, leaving the
            // Calendar on the current date.
            c.time = format.parse(date)!!
        } catch (e: Exception) {
            // 不是 yyyy-MM-dd 时从今天开始选
        }
        val picker = findViewById<DatePicker>(R.id.dp_date)
        // Calendar.MONTH and DatePicker's month are both zero-based, so no adjustment is needed;
        // March, for example, is passed as 2.
        picker.init(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH], null)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            if (callback != null) callback!!.onNo() else dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val picked = Calendar.getInstance()
            // Only the date fields are set. The time of day stays at the current time, which
            // format() drops.
            picked.set(picker.year, picker.month, picker.dayOfMonth)
            if (callback != null) callback!!.onYes(format.format(picked.time)) else dismiss()
        }
    }
}
