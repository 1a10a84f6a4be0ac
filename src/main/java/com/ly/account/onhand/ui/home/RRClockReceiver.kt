package com.ly.account.onhand.ui.home

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ly.account.onhand.util.SharedPreUtils

/**
 * RRClockActivity 设的每日提醒到点后在这里弹出"记账提醒"通知，点开进入应用。
 */
class RRClockReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // 退出登录清掉了设置（"记账提醒需要登录后重新设定"）：不再提醒
        if (SharedPreUtils.getInstance().getParam(RRClockActivity.KEY_OPEN, false) != true) return RRClockActivity.cancelClock(context)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "记账提醒", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle("记账提醒")
            .setContentText("今天记账了吗？花一分钟记一笔吧")
            .setAutoCancel(true)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (launch != null) {
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
        manager.notify(NOTIFY_ID, builder.build())
    }

    companion object {
        const val CHANNEL_ID = "clock"
        const val NOTIFY_ID = 1001
    }
}
