/*
 * Binds a sectioned list of daily bills. Header rows show a date, a weekday and income and
 * expenditure totals summed from that day's entries whose remarks contain the current account
 * type. Item rows show one bill's name, an optional remark prefix, a signed amount and a label
 * icon. The account type is shared state read by convertHead and replaced by setAccountType, so
 * rows already bound keep their old totals until they are bound again.
 */
package app.bill.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.BaseSectionAdapter
import app.util.glide.GlideApp
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.RRHomeBillBean
import com.ly.account.onhand.ui.home.RRHomeSection
import com.ly.account.onhand.util.BillUtils
import com.yanzhenjie.recyclerview.SwipeMenuLayout
import java.math.BigDecimal

/**
 * Headers use item_bill_head and bill rows use item_home_bill; the base section adapter picks one
 * of these layouts for each RRHomeSection.
 */
class HomeBillAdapter(mcontext: Context, data: List<RRHomeSection>, accountType: String) : BaseSectionAdapter<RRHomeSection, BaseViewHolder>(R.layout.item_bill_head, R.layout.item_home_bill, data){
    @JvmField
    var context: Context = mcontext
    @JvmField
    var accountType: String = accountType

    /**
     * Registering these ids lets the list's child-click listener receive taps on the delete views
     * and the row containers.
     */
    init {
        addChildClickViewIds(R.id.deleteLayout)
        addChildClickViewIds(R.id.lrv_item)
        addChildClickViewIds(R.id.tv_delete_bill, R.id.ll_bill_item)
    }

    override fun convertHead(helper: BaseViewHolder, item: RRHomeSection) {
        //时间
        val dateTV = helper.getView<TextView>(R.id.tv_date)
        val dateWeekTV = helper.getView<TextView>(R.id.tv_week)
        //收入
        val shouruTV = helper.getView<TextView>(R.id.shouruTV)
        //支出
        val zhichuTV = helper.getView<TextView>(R.id.zhichuTV)

        val data = item.dailyBillDetail
        dateTV.text = data?.billDate
        dateWeekTV.text = data?.weekFlag
        // Any string form of the amount other than these three zero spellings counts as income, so
        // a value such as "0.000" still passes this check.
        if (data?.incomeAmount.toString() != "0.00" && data?.incomeAmount.toString() != "0" && data?.incomeAmount.toString() != "0.0") {
            //有收入显示
            val userAccountBooks = data!!.userAccountBooks
            if (userAccountBooks != null) {
                if(userAccountBooks.size>0){
                    // The total keeps only income entries (billType 1) whose remarks contain
                    // accountType. For example, 12.5 and 7.5 give 20.0 and the text "收入：20.0".
                    var total=0.0
                    for (a in 0..userAccountBooks.size-1) {
                        if(userAccountBooks[a].billType==1){
                            if(userAccountBooks[a].remarks.contains(accountType)){
                                total=BigDecimal(userAccountBooks[a].billAmount.toDouble()).add(
                                        BigDecimal(total)
                                ).toDouble()
                            }
                        }
                    }
                    // The label is hidden when no entry matches the account type, even though the
                    // day's overall income is nonzero.
                    if(total!=0.0){
                        shouruTV.visibility=View.VISIBLE
                    }else{
                        shouruTV.visibility=View.GONE
                    }
                    shouruTV.text = "收入：$total"
                }

            }

        } else {
            //无收入不显示
            shouruTV.visibility = View.GONE
        }

        // This mirrors the income block, but for expenditure entries (billType 2).
        if (data?.expenditureAmount.toString() != "0.00" && data?.expenditureAmount.toString() != "0" && data?.expenditureAmount.toString() != "0.0") {
            //有支出显示
            val userAccountBooks = data!!.userAccountBooks
            if (userAccountBooks != null) {
                if(userAccountBooks.size>0){
                    var total=0.0
                    for (a in 0..userAccountBooks.size-1) {
                        if(userAccountBooks[a].billType==2){
                            if(userAccountBooks[a].remarks.contains(accountType)){
                                total=BigDecimal(userAccountBooks[a].billAmount.toDouble()).add(
                                        BigDecimal(total)
                                ).toDouble()
                            }
                        }
                    }
                    if(total!=0.0){
                        zhichuTV.visibility=View.VISIBLE
                    }else{
                        zhichuTV.visibility=View.GONE
                    }
                    zhichuTV.text = "支出：$total"
                }

            }
        } else {
            //无支出不显示
            zhichuTV.visibility = View.GONE
        }

    }

    /**
     * This only changes the filter used by later convertHead calls and does not refresh rows
     * already on screen.
     */
    fun setAccountType(maccountType: String){
        this.accountType=maccountType
    }

    override fun convert(holder: BaseViewHolder, item: RRHomeSection) {
        val data = item.userAccountBook
        //账目名称
        val labelNamTV = holder.getView<TextView>(R.id.labelNamTV)
        //账目来源
        val labelRemarksTV = holder.getView<TextView>(R.id.labelRemarksTV)
        //净资产来源
        val netSourcehTV = holder.getView<TextView>(R.id.netSourcehTV)
        //账目金额
        val billAmountTV = holder.getView<TextView>(R.id.billAmountTV)
        //标签
        val roundImg = holder.getView<ImageView>(R.id.roundImg)
        labelNamTV.text = data?.billName


        // Both labels are reset to hidden first because recycled holders may still show them from
        // an earlier bill.
        labelRemarksTV.visibility = View.GONE
        netSourcehTV.visibility = View.GONE
        // Only the part of the remarks before the marker is shown. For example, "lunch^z#bq…"
        // shows "lunch", and remarks without the marker leave the label hidden.
        if (!data?.remarks.isNullOrEmpty()) {
            if (data?.remarks!!.contains("^z#bq")) {
                labelRemarksTV.visibility = View.VISIBLE
                val zyyz =data?.remarks!!

                labelRemarksTV.text = zyyz.substring(0, data!!.remarks.indexOf("^z#bq"))
            }
        }




        // Expenditure amounts get a leading minus sign. Building the BigDecimal from the string
        // form keeps the written scale, so "8.50" displays as "8.50".
        if (data!!.billTypeName == "支出") {
            //收支类型
            billAmountTV.text = "-" + BigDecimal(data!!.billAmount.toString())
        } else {
            billAmountTV.text = BigDecimal(data!!.billAmount.toString()).toString()
        }

        //标签icon
        GlideApp.with(getContext()).load(BillUtils.getLabelIcon(data.billName)).into(roundImg)

        // The last entry in the data list, which may be a header or a bill, gets the
        // bottom-rounded drawable, and every other row gets a flat gray background.
        if (holder.adapterPosition == getData().size - 1) {
            holder.setBackgroundResource(R.id.lrv_item, R.drawable.select_bottom)
        } else {
            holder.setBackgroundColor(R.id.lrv_item, context.resources.getColor(R.color.gray_db))
        }
        addChildClickViewIds(R.id.lrv_item)
        //收缩
        val swipeLayout = holder.getView<SwipeMenuLayout>(R.id.swipeLayout)


    }

}
