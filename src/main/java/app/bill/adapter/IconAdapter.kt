/*
 * Shows each item as an image in the item_wallet_icon layout; items are typed Any but must be Int
 * drawable resource ids, because convert casts each one to Int before showIcon sets it.
 */
package app.bill.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.account.onhand.R

/**
 *图标列表
 */
class IconAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_wallet_icon) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        showIcon(holder, item as Int)
    }
    fun showIcon(holder: BaseViewHolder, item: Int) {
            holder.setImageResource(R.id.item_wallet_icon_img, item)
    }
}
