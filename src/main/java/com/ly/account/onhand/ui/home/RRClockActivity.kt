package com.ly.account.onhand.ui.home

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import app.login.util.LoginHelper
import com.ly.account.onhand.R
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.SharedPreUtils
import com.ly.account.onhand.util.StatusBarUtil
import java.util.Calendar

/**
 * 记账提醒: 一个开关和一个提醒时间(时:分)。设置存在 SharedPreUtils 里(退出登录时一起清掉，所以
 * "记账提醒需要登录后重新设定")，开启时用 AlarmManager 每天到点发一次广播，由 RRClockReceiver 弹出通知。
 */
class RRClockActivity : BaseActivity() {
    private var clockHour = 20
    private var clockMinute = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_clock
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        // 保存的时间形如 "20:00"，没有保存过时默认晚上8点
        val time = SharedPreUtils.getInstance().getParam(KEY_TIME, "20:00") as String
        val parts = time.split(":")
        if (parts.size == 2) {
            clockHour = parts[0].toIntOrNull() ?: 20
            clockMinute = parts[1].toIntOrNull() ?: 0
        }
        findViewById<Switch>(R.id.sw_clock).isChecked =
            SharedPreUtils.getInstance().getParam(KEY_OPEN, false) as Boolean
        showTime()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<Switch>(R.id.sw_clock).setOnCheckedChangeListener { _, isChecked ->
            SharedPreUtils.getInstance().setParam(KEY_OPEN, isChecked)
            if (isChecked) {
                setClock(this, clockHour, clockMinute)
                LoginHelper.showToast("已开启，每天${formatTime(clockHour, clockMinute)}提醒你记账")
            } else {
                cancelClock(this)
                LoginHelper.showToast("已关闭记账提醒")
            }
        }
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_clock_time), object : RxUtils.OnEvent {
            override fun onEventClick() {
                TimePickerDialog(this@RRClockActivity, { _, hourOfDay, minute ->
                    clockHour = hourOfDay
                    clockMinute = minute
                    SharedPreUtils.getInstance().setParam(KEY_TIME, formatTime(clockHour, clockMinute))
                    showTime()
                    // 开关开着时换时间，提醒跟着改到新的时间
                    if (findViewById<Switch>(R.id.sw_clock).isChecked) {
                        setClock(this@RRClockActivity, clockHour, clockMinute)
                    }
                }, clockHour, clockMinute, true).show()
            }
        })
    }

    private fun showTime() {
        findViewById<TextView>(R.id.tv_clock_time).text = formatTime(clockHour, clockMinute)
    }

    companion object {
        const val KEY_OPEN = "isClock"
        const val KEY_TIME = "clockTime"

        fun formatTime(hour: Int, minute: Int): String {
            return "${if (hour < 10) "0$hour" else hour}:${if (minute < 10) "0$minute" else minute}"
        }

        private fun clockIntent(context: Context): PendingIntent {
            val intent = Intent(context, RRClockReceiver::class.java)
            return PendingIntent.getBroadcast(
                context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * 每天 hour:minute 提醒一次；今天的时间已过则从明天开始。再次设置会替换掉原来的提醒。
         */
        fun setClock(context: Context, hour: Int, minute: Int) {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            if (calendar.timeInMillis <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                clockIntent(context)
            )
        }

        fun cancelClock(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(clockIntent(context))
        }
    }
}
