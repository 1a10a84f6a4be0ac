/*
 * setOnRemarkListener wraps the caller's listener in one that implements the parent's
 * OnRemarkListener, whose getRemark takes a nullable String. It forwards each result and maps null
 * to an empty string.
 */
package app.onhand.accounttype

import androidx.fragment.app.FragmentActivity

/**
 * 记一笔时输入备注/标签的对话框：即 app.onhand.ui.main.accounttype.RemarkInputDialog2，
 * 结果（"标签^z#bq备注" 或备注）以非空字符串交出，取消时不回调。
 */
class RemarkInputDialog2(activity: FragmentActivity? = null, remark: String? = null, label: String? = null) :
    app.onhand.ui.main.accounttype.RemarkInputDialog2(activity, remark, label) {

    interface OnRemarkListener {
        fun getRemark(remark: String)
    }

    fun setOnRemarkListener(onClickListen: OnRemarkListener) {
        setListener(object : app.onhand.ui.main.accounttype.RemarkInputDialog2.OnRemarkListener {
            override fun getRemark(result: String?) = onClickListen.getRemark(result ?: "")
        })
    }
}
