/*
 * Binds label beans to cells that show an icon and a name, sizing each cell's background layout to
 * a quarter of the display width.
 */
package app.bill.adapter

import android.content.Context
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.BillLabelBean

public class BillLabelAdapter constructor(private val mcontext: Context) :
    BaseQuickAdapter<BillLabelBean, BaseViewHolder>(R.layout.item_bill_label) {

    override fun convert(holder: BaseViewHolder, item: BillLabelBean) {
        val l = holder.getView<LinearLayout>(R.id.ll_bg)
                // Recomputed on every bind from the current display width, e.g. a 1080 px display
                // gives 270 px cells; assigning the params back applies the change.
                val layoutParams = l.layoutParams
                // four labels fit across the screen
                layoutParams.width = mcontext.resources.displayMetrics.widthPixels / 4
                l.layoutParams = layoutParams
        holder.setImageResource(R.id.iv_label_icon,item.billIcon)
        holder.setText(R.id.tv_name,item.billName)
    }
}
