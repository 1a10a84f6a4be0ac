package app.bill.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.LabelBean

/**
 * 标签列表
 * 主要作用是只需要展示而已
 */
class LabelColorAdapter(@JvmField var context: Context) : BaseQuickAdapter<LabelBean, BaseViewHolder>(R.layout.item_show_labels) {

    var colors : MutableList<Int>?= null

    /**
     * Six colour resource ids, looked up by row position in convert, in turn.
     */
    init{
        colors = mutableListOf()

        colors!!.add(R.color.color_3ACCB4)
        colors!!.add(R.color.color_F7C147)
        colors!!.add(R.color.color_3E45B1)
        colors!!.add(R.color.color_A65FBB)
        colors!!.add(R.color.color_6371BE)
        colors!!.add(R.color.color_E6A813)
    }
    override fun convert(holder: BaseViewHolder, item: LabelBean) {
        holder.setText(R.id.item_show_labels_name, item!!.labelContent)
        // The colour comes from the row position, not the item; after six rows the colours repeat.
        holder.setBackgroundColor(R.id.item_show_labels_name, context.resources.getColor(colors!![holder.adapterPosition % colors!!.size]))
    }

}
