/*
 * Submits user feedback made of a required content text and an optional contact, both trimmed. A
 * tap checks the content and connectivity, shows a progress dialog and sends an RRFeedbackBean
 * through FeedbackRepository in a main-thread coroutine. Success toasts and closes the page;
 * failure shows a reason and leaves the page open for another try.
 */
package com.ly.account.onhand.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.account.onhand.repository.FeedbackRepository
import app.login.util.LoginHelper
import app.repository.datasource.JZRemoteDataSource
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.RRFeedbackBean
import com.ly.account.onhand.bean.base.ResultData
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.StatusBarUtil
import com.ly.account.onhand.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 意见反馈：反馈内容（必填）+ 联系方式（选填），经 FeedbackRepository 提交，成功后提示并关闭。
 */
class RRFeedbackActivity : BaseActivity() {
    private var feedbackJob: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_submit), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
                // The contact may be empty and is then sent as an empty string.
                val contactWay = findViewById<EditText>(R.id.et_contact).text.toString().trim()
                if (content.isEmpty()) {
                    LoginHelper.showToast("请输入反馈内容")
                    return
                }
                if (!isInternetAvailable()) {
                    LoginHelper.showToast("网络连接失败")
                    return
                }
                showProgressDialog(R.string.waiting)
                feedbackJob = CoroutineScope(Dispatchers.Main).launch {
                    val result = FeedbackRepository(JZRemoteDataSource()).feedback(
                        RRFeedbackBean(content, contactWay)
                    )
                    // Dismissed once the call returns, before either branch runs.
                    dismissProgressDialog()
                    if (result is ResultData.Success) {
                        LoginHelper.showToast("提交成功，感谢你的反馈")
                        finish()
                    } else if (result is ResultData.Error) {
                        // The data source shows nothing for a failed feedback, so the reason (the
                        // server message after its "Failed to get feedback" prefix) is shown here.
                        val message = result.exception.message?.removePrefix("Failed to get feedback")
                        LoginHelper.showToast(if (message.isNullOrEmpty()) "提交失败" else message)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending submission so its result can't toast or finish after the page is gone.
        feedbackJob?.cancel()
    }
}
