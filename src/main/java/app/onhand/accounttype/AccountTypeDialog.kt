/*
 * Shows the bill types from BillUtils in a list and reports the user's choice through a
 * DataObservable. Tapping a row sends its type name and closes the dialog. The manage toggle puts
 * the adapter into edit mode, and a confirmed delete removes the type from BillUtils and from
 * billTypes. The add button opens a BillTypeDialog, whose listener reloads billTypes. Every
 * handler reads billTypes by adapter position, so it must stay in step with what the adapter
 * shows.
 */
package app.onhand.accounttype

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bill.adapter.AccountTypeAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.BillType
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.RxUtils

@Suppress("NAME_SHADOWING")
open class AccountTypeDialog(private val activity: FragmentActivity) : BaseDialog(activity) {
    private lateinit var adapter: AccountTypeAdapter
    /**
     * Without an observer, selection and confirmed deletion do nothing, though the confirm dialog
     * still appears.
     */
    private var dataObservable: DataObservable? = null
    private var manageMode = false
    private var confirmDialog: ConfirmDialog? = null
    private var billTypeDialog: BillTypeDialog? = null
    /**
     * Replaced by BillUtils.billTypeList in initViews, then reloaded in place by clear and addAll.
     */
    private var billTypes: MutableList<BillType> = ArrayList()

    fun setDataObservable(onClickListen: DataObservable) {
        dataObservable = onClickListen
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_account_type
    }

    override fun initViews() {
        val ivFock = findViewById<ImageView>(R.id.iv_fock)
        ivFock.setOnClickListener { dismiss() }
        adapter = AccountTypeAdapter()
        val rvList = findViewById<RecyclerView>(R.id.ry_account_type)
        rvList.adapter = adapter
        billTypes = BillUtils.billTypeList
        adapter.setList(billTypes)
        val lyManageAccount = findViewById<LinearLayout>(R.id.ly_manage_account)
        lyManageAccount.setOnClickListener {
            // Each tap flips the mode, so a second tap hides the delete icons again.
            manageMode = !manageMode
            adapter.setEditable(manageMode)
        }
        adapter.setOnItemChildClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            if (view.id == R.id.iv_delete) {
                // Rebuilt for each click so the message names the item actually being deleted
                confirmDialog = ConfirmDialog(activity,"提示","是否删除" + billTypes[position].billType + ",删除后记账记录也将被删除不可以恢复")
                // The type name is read by position and sent to the observer before the entry is
                // removed locally, while position still points at the chosen item.
                confirmDialog!!.setConfirmListener {
                    if (dataObservable != null) {
                        dataObservable!!.deleteAccountType(billTypes[position].billType!!)
                        BillUtils.deleteBillType(billTypes[position])
                        billTypes.remove(billTypes[position])
                        adapter.notifyDataSetChanged()
                        dismiss()
                    }
                }
                confirmDialog!!.show()
            }
        }
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (dataObservable != null) {
                dataObservable!!.onAccountType(billTypes[position].billType!!)
                dismiss()
            }
        }
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_add_accout), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Created once and reused; its listener is set again on every open, so only the
                // latest one applies.
                if (billTypeDialog == null) {
                    billTypeDialog = BillTypeDialog(activity)
                }
                billTypeDialog!!.setListener {
                    billTypes.clear()
                    billTypes.addAll(BillUtils.billTypeList)
                    adapter.notifyDataSetChanged()
                }
                billTypeDialog!!.show()
            }
        })
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getHeaderView(): Nothing? {
        return null
    }

    override fun getFooterView(): Nothing? {
        return null
    }

    interface DataObservable {
        fun onAccountType(type: String)
        fun deleteAccountType(type: String)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshList() {
        billTypes.clear()
        billTypes.addAll(BillUtils.billTypeList)
        adapter.notifyDataSetChanged()
        // Closes the add dialog only if it exists and is showing.
        if (billTypeDialog != null && billTypeDialog!!.isShowing) {
            billTypeDialog!!.dismiss()
        }
    }


}
