/*
 * Binds account-book types into list rows that show a label, a matching icon and a delete icon
 * whose visibility follows each item's isshowDeleta flag. setShowDelete, or setEditable which only
 * forwards to it, rewrites that flag across the whole data list and then rebinds every row, so
 * convert reads the per-item flag rather than any adapter-level state.
 */
package app.bill.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.BillType

public class AccountTypeAdapter :
    BaseQuickAdapter<BillType, BaseViewHolder>(R.layout.item_account_type) {

    init {
        糴蠶竈颱癵籲鼕癵簾(R.id.iv_delete)
    }

    public fun setShowDelete(show: Boolean) {
        for (i in 0 until data.size) {
            // the standard account book never shows the delete icon
            if (data[i].billType!="标准账本"){
                // Every other book type follows the requested state, e.g. setShowDelete(true) over
                // 家庭账本 and 标准账本 leaves true and false.
                data[i].isshowDeleta = show
            }else{
                data[i].isshowDeleta = false
            }

        }
        // Needed because only the item flags changed; without it, rows already on screen keep
        // their old delete icon.
        this.notifyDataSetChanged()
    }

    public fun setEditable(editable: Boolean) = setShowDelete(editable)

    override fun convert(holder: BaseViewHolder, item: BillType) {
        // A billType outside these six strings sets neither text nor icon.
        when (item.billType) {
            "家庭账本" -> {
                holder.setText(R.id.tv_bill_type, "家庭账本")
                holder.setImageResource(R.id.iv_account_icon, R.mipmap.ic_family_type)
            }
            "宠物账本" -> {
                holder.setText(R.id.tv_bill_type, "宠物账本")
                holder.setImageResource(R.id.iv_account_icon, R.mipmap.ic_pet_type)
            }
            "日常账本" -> {
                holder.setText(R.id.tv_bill_type, "日常账本")
                holder.setImageResource(R.id.iv_account_icon, R.mipmap.ic_daily_type)
            }
            "标准账本" -> {
                holder.setText(R.id.tv_bill_type, "标准账本")
                holder.setImageResource(R.id.iv_account_icon, R.mipmap.ic_standard_type)
            }
            "生意账本" -> {
                holder.setText(R.id.tv_bill_type, "生意账本")
                holder.setImageResource(R.id.iv_account_icon, R.mipmap.ic_business_type)
            }
            "理财账本" -> {
                holder.setText(R.id.tv_bill_type, "理财账本")
                holder.setImageResource(R.id.iv_account_icon, R.mipmap.ic_finance_type)
            }
        }
        if (item.isshowDeleta) {
            holder.setVisible(R.id.iv_delete, true)
        } else {
            // Gone rather than invisible, so the hidden icon takes no space.
            holder.setGone(R.id.iv_delete, true)
        }
    }
}
