package com.ly.account.onhand.util

import android.app.Activity

/**
 * 记录已打开的 Activity（BaseActivity 创建时加入，销毁时移除）
 */
class ZSActivityUtil private constructor() {
    /**
     * Holds strong references. Each activity must leave through finishActivity, or it stays
     * reachable.
     */
    private val activities = ArrayList<Activity>()

    fun appendActivity(activity: Activity) {
        activities.add(activity)
    }

    /**
     * Removes the activity from the list and finishes it unless it is already finishing or only
     * being recreated.
     */
    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        // Skipped during a configuration change, so a rotation does not end the screen being
        // recreated.
        if (!activity.isFinishing && !activity.isChangingConfigurations) {
            activity.finish()
        }
    }

    companion object {
        /**
         * Created eagerly. The list is not synchronized, so call from the main thread.
         */
        private val instance = ZSActivityUtil()

        @JvmStatic
        fun getInstance(): ZSActivityUtil = instance
    }
}
