/*
 * Binds per-category totals to rows showing the category name, its amount, its share of the
 * overall amount as a whole percent, and an icon looked up from the name.
 */
package app.bill.adapter

import android.widget.ImageView
import app.image.load.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.RRBillChartBean.TypeStatisticsList
import com.ly.account.onhand.util.BillUtils
import java.math.BigDecimal

public class StatisticsAdapter constructor(amout: String) :
    BaseQuickAdapter<TypeStatisticsList, BaseViewHolder>(R.layout.item_statistics) {
    private var amount: String = amout

    /**
     * Affects only rows bound afterwards; nothing is refreshed here.
     */
    public fun setAmount(mamout: String) {
        this.amount = mamout
    }

    override fun convert(holder: BaseViewHolder, item: TypeStatisticsList) {
        holder
            .setText(R.id.tv_bill_label, item.billName)
            .setText(R.id.tv_amout, item.totalAmount.toString())
            .setText(R.id.tv_percent,"${
                BigDecimal(item.totalAmount!!)
                    .divide(BigDecimal(this.amount), 2, BigDecimal.ROUND_HALF_UP)
                    .multiply(BigDecimal("100")).toInt()}%")
        ImageLoader.with(context).load(BillUtils.getLabelIcon(item.billName!!))
            .into(holder.getView<ImageView>(R.id.iv_statistics_icon))
    }
}
