/*
 * Shows a bottom dialog listing six account-book types, each with two controls. One control opens
 * BillTypeDetailActivity through the host activity, and the other saves that type at once. Both
 * are wired through RxUtils.doubleClick. A save builds a BillType carrying the type's label,
 * inserts it with BillUtils, notifies the single optional listener, then closes the dialog.
 * Opening the detail screen leaves the dialog open. Its result goes to the host activity, not
 * here.
 */
package app.onhand.accounttype

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.BillType
import com.ly.account.onhand.ui.home.bill.BillTypeDetailActivity
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.RxUtils

/**
 * The host activity is kept so that detail screens are started from it, which makes it the
 * receiver of their results.
 */
class BillTypeDialog(val activity: FragmentActivity) : BaseBottomDialog(activity) {

    /**
     * Stays null until setListener is called, in which case saves still insert and dismiss but
     * nobody is notified.
     */
    private var listener: OnSaveListener? = null
    /**
     * Assigned only inside the six save handlers, just before saveBillType reads it, so no path
     * reads it uninitialized. Any new reader added elsewhere would throw before the first save.
     */
    private lateinit var selectedBillType: BillType



    /**
     * Declared as a fun interface so callers can pass a lambda to setListener.
     */
    fun interface OnSaveListener {
        fun onSaved()
    }

    /**
     * Keeps only one listener, so each call replaces the previous one.
     */
    fun setListener(onClickListen: OnSaveListener) {
        this.listener = onClickListen
    }

    /**
     * The listener runs only after insertBillType returns, and dismiss runs last.
     */
    private fun saveBillType(type: BillType) {
        BillUtils.insertBillType(type)
        listener?.onSaved()
        dismiss()
    }

    /**
     * Wires the close icon, then six launchers that open the detail screen, then six save buttons.
     * Each launcher or save button differs only in its view id and the label string it passes
     * along.
     */
    override fun initViews() {
        // 关闭对话框
        findViewById<ImageView>(R.id.iv_fock)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })

        // 标准账本
        RxUtils.doubleClick(findViewById(R.id.iv_stand_account), object : RxUtils.OnEvent {

            override fun onEventClick() {
                // Every launcher uses request code 200, so the host cannot tell the type from the
                // code. The type travels only in the "accounttype" extra.
                activity.startActivityForResult(
                    Intent(
                        activity,
                        BillTypeDetailActivity::class.java
                    ).putExtra("accounttype", "标准账本"), 200
                )
            }
        })

        // 日常账本
        RxUtils.doubleClick(findViewById(R.id.tv_daily_account), object : RxUtils.OnEvent {

            override fun onEventClick() {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        BillTypeDetailActivity::class.java
                    ).putExtra("accounttype", "日常账本"), 200
                )
            }
        })

        // 宠物账本
        RxUtils.doubleClick(findViewById(R.id.iv_pet_account), object : RxUtils.OnEvent {

            override fun onEventClick() {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        BillTypeDetailActivity::class.java
                    ).putExtra("accounttype", "宠物账本"), 200
                )
            }
        })

        // 生意账本
        RxUtils.doubleClick(findViewById(R.id.iv_business_account), object : RxUtils.OnEvent {

            override fun onEventClick() {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        BillTypeDetailActivity::class.java
                    ).putExtra("accounttype", "生意账本"), 200
                )
            }
        })

        // 家庭账本
        RxUtils.doubleClick(findViewById(R.id.iv_family_account), object : RxUtils.OnEvent {

            override fun onEventClick() {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        BillTypeDetailActivity::class.java
                    ).putExtra("accounttype", "家庭账本"), 200
                )
            }
        })

        // 理财账本
        RxUtils.doubleClick(findViewById(R.id.iv_financial_account), object : RxUtils.OnEvent {

            override fun onEventClick() {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        BillTypeDetailActivity::class.java
                    ).putExtra("accounttype", "理财账本"), 200
                )
            }
        })


        // 标准账本保存
        RxUtils.doubleClick(findViewById(R.id.iv_add_stand), object : RxUtils.OnEvent {

            override fun onEventClick() {
                // A fresh BillType is made on each tap, so a repeated tap never reuses the object
                // already passed to a previous insert.
                selectedBillType = BillType()
                selectedBillType.billType = "标准账本"
                saveBillType(selectedBillType)
            }
        })
        // 日常账本保存
        RxUtils.doubleClick(findViewById(R.id.iv_add_daily), object : RxUtils.OnEvent {

            override fun onEventClick() {
                selectedBillType = BillType()
                selectedBillType.billType = "日常账本"
                saveBillType(selectedBillType)
            }
        })
        // 宠物账本保存
        RxUtils.doubleClick(findViewById(R.id.iv_add_pet), object : RxUtils.OnEvent {

            override fun onEventClick() {
                selectedBillType = BillType()
                selectedBillType.billType = "宠物账本"
                saveBillType(selectedBillType)
            }
        })
        // 生意账本保存
        RxUtils.doubleClick(findViewById(R.id.iv_add_business), object : RxUtils.OnEvent {

            override fun onEventClick() {
                selectedBillType = BillType()
                selectedBillType.billType = "生意账本"
                saveBillType(selectedBillType)
            }
        })
        // 家庭账本保存
        RxUtils.doubleClick(findViewById(R.id.iv_add_family), object : RxUtils.OnEvent {

            override fun onEventClick() {
                selectedBillType = BillType()
                selectedBillType.billType = "家庭账本"
                saveBillType(selectedBillType)
            }
        })
        // 理财账本保存
        RxUtils.doubleClick(findViewById(R.id.iv_add_financial), object : RxUtils.OnEvent {

            override fun onEventClick() {
                selectedBillType = BillType()
                selectedBillType.billType = "理财账本"
                saveBillType(selectedBillType)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_type
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    /**
     * Declaring Nothing? narrows the return type, so this override can only ever return null.
     */
    override fun getHeaderView(): Nothing? {
        return null // 不需要自定义头部
    }

    override fun getFooterView(): Nothing? {
        return null // 不需要自定义底部
    }

}
