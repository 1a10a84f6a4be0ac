/*
 * Shows a cancelable list of bill types from BillUtils.billTypeList in a RecyclerView and reports
 * the type the user taps. initViews must run first: it creates the adapter, binds it to the list
 * view and hands it the list. A tap highlights the row's type in the adapter, then passes that
 * billType string to the registered listener and closes the dialog. selectAccountType lets a
 * caller preset the highlight.
 */
package app.onhand.ui.bill.dialog

import android.animation.AnimatorSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bill.adapter.BillTypeAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.BillType
import com.ly.account.onhand.util.BillUtils

/**
 * 账目种类选择对话框
 */
open class AccountTypeDialog(activity: FragmentActivity) : BaseDialog(activity) {
    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_account_type
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    private var adapter: BillTypeAdapter? = null
    private var accountTypeListener: OnAccountTypeListener? = null
    /**
     * Replaced by the shared list in initViews; the click position indexes into this list, so it
     * must hold the same items the adapter shows.
     */
    private var billTypes: MutableList<BillType>? = mutableListOf()

    fun setAccountTypeListener(onClickListen: OnAccountTypeListener) {
        this.accountTypeListener = onClickListen
    }


    override fun initViews() {
        //设置是否可以取消dialog
        setCancelable(true)
        //设置是否点击外部dialog消失
        setCanceledOnTouchOutside(true)
        adapter = BillTypeAdapter()
        findViewById<RecyclerView>(R.id.ry_selector).adapter = adapter
        billTypes = BillUtils.billTypeList
        adapter!!.竈鼕鷙蠶爩癵(billTypes)
        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                this@AccountTypeDialog.adapter!!.apply {
                    // The highlight is updated even when no listener is set; billType is asserted
                    // non-null, so a row without one throws here.
                    setSelectedAccountType(billTypes!![i].billType!!)
                }
                // Dismissal sits inside this block, so without a listener a tap only moves the
                // highlight and the dialog stays open.
                accountTypeListener?.apply {
                    onAccountType(billTypes!![i].billType!!)
                    dismiss()
                }
            }
        })
    }


    /**
     * 选择交易类型
     */
    fun selectAccountType(accountType: String) {

        // Does nothing before initViews has created the adapter or while the list is empty.
        adapter?.apply {
            if (billTypes != null && billTypes!!.size > 0) {
                setSelectedAccountType(accountType)
            }
        }
    }

    interface OnAccountTypeListener {
        fun onAccountType(accountType: String)
    }


}
