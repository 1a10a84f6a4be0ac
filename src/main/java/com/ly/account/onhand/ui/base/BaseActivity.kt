/*
 * Fixes the startup order for subclass activities: theme, initA, layout, portrait lock,
 * registration with ZSActivityUtil, status bar, snack bar hook, then initView before initData.
 * Each instance is registered on create and passed to ZSActivityUtil.finishActivity on destroy.
 * One lazily created ProgressDialogFragment is shared by the show and dismiss helpers.
 */
package com.ly.account.onhand.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ly.account.onhand.ui.ProgressDialogFragment
import com.ly.account.onhand.util.ZSActivityUtil

import app.login.util.u9b1au9b1au9dd9u8c9cu7c72
import u9f98u9c45u7c72u7cf4u8c9cu9c45.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45_2

abstract class BaseActivity : AppCompatActivity() {
    private var progressDialogFragment: ProgressDialogFragment? = null
    /**
     * 设置布局
     */
    abstract fun setLayoutId(): Int

    /**
     * 初始化布局
     */
    abstract fun initView(savedInstanceState: Bundle?)

    open fun initA() {}

    open fun setSmartSnackBar() {}

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置主题
        setTheme(u9b1au9b1au9dd9u8c9cu7c72.蠶鱅鼕())
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so overrides cannot look up views from the layout yet.
        initA()
        setContentView(setLayoutId())
        // 固定竖屏
        try {
            // Any exception here is swallowed so startup still continues.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } catch (e: Exception) {}
        ZSActivityUtil.getInstance().appendActivity(this)
        initImmersionBar()
        setSmartSnackBar()
        initActivity(savedInstanceState)
    }


    /**状态栏字体黑色、白色 */
    open fun initImmersionBar() {
        val immersionBar = u9f98u9c45u7c72u7cf4u8c9cu9c45_2.齇籲鼕(this)
        immersionBar.龘鼕糴(true)
        immersionBar.糴籲貜鱅鱅竈蠶()
    }

    override fun onDestroy() {
        super.onDestroy()
        ZSActivityUtil.getInstance().finishActivity(this)
    }

    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }


    //显示ProgressDialog
    fun showProgressDialog(resId: Int) {
        if (progressDialogFragment == null) {
            progressDialogFragment =
                ProgressDialogFragment.newInstance()
        }
        // Skips show when already added, so repeated calls do not add it twice.
        if (!progressDialogFragment!!.isAdded) {
            progressDialogFragment!!.show(supportFragmentManager, resId, false)
        }
    }

    //隐藏ProgressDialog
    fun dismissProgressDialog() {
        // Only dismisses a visible dialog; allowing state loss avoids failing after
        // onSaveInstanceState.
        if (progressDialogFragment != null && progressDialogFragment!!.isVisible) {
            progressDialogFragment!!.dismissAllowingStateLoss()
        }
    }

}
