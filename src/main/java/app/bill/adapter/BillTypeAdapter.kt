/*
 * Binds BillType rows to the item_global_add_bill layout, choosing a fixed label and background
 * image from each item's billType string. A delete view is shown only on rows whose isshowDeleta
 * flag is set. setSelectedAccountType sets that flag on every row, true only where billType equals
 * the given string, then redraws the whole list so convert picks up the new flags.
 */
package app.bill.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.BillType

/**
 *账本类型列表
 */
class BillTypeAdapter : BaseQuickAdapter<BillType, BaseViewHolder>(R.layout.item_global_add_bill) {

    /**
     *设置选择位置
     */
    fun setSelectedAccountType(accountType: String) {
        // Every row is rewritten, so a previously flagged row is cleared, and rows with duplicate
        // billType values are all flagged; on an empty list the range 0..-1 is empty and nothing
        // happens.
        for (i in 0..data.size - 1) {
            data.get(i).isshowDeleta = (accountType == data.get(i).billType )
        }
        // A full redraw is needed because up to every row's flag may change.
        notifyDataSetChanged()
    }


    override fun convert(holder: BaseViewHolder, item: BillType) {
       // A billType outside these six strings matches no branch, so a recycled view keeps its
       // previous text and image.
       when(item!!.billType){
           "家庭账本" -> {
                holder.setText(R.id.item_global_add_bill_name, "家庭账本")
                holder.setImageResource(R.id.item_global_add_bill_image,R.drawable.home_bg)
            }
           "宠物账本"->{
               holder.setText(R.id.item_global_add_bill_name, "宠物账本")
               holder.setImageResource(R.id.item_global_add_bill_image,R.drawable.pet_bg)
           }
           "日常账本"->{
               holder.setText(R.id.item_global_add_bill_name, "日常账本")
               holder.setImageResource(R.id.item_global_add_bill_image,R.drawable.daily_bg)
           }
           "标准账本"->{
               holder.setText(R.id.item_global_add_bill_name, "标准账本")
               holder.setImageResource(R.id.item_global_add_bill_image,R.drawable.main_bg)
           }
           "生意账本"->{
               holder.setText(R.id.item_global_add_bill_name, "生意账本")
               holder.setImageResource(R.id.item_global_add_bill_image,R.drawable.trade_bg)
           }
           "理财账本"->{
               holder.setText(R.id.item_global_add_bill_name, "理财账本")
               holder.setImageResource(R.id.item_global_add_bill_image,R.drawable.wealth_bg)
           }
        }
        // Unflagged rows hide the delete view as gone, so it takes no layout space.
        if(item!!.isshowDeleta) holder.setVisible(R.id.item_global_add_bill_delete,true)
        else holder.setGone(R.id.item_global_add_bill_delete,true)
    }

}
