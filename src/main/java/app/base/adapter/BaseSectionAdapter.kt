/*
 * Lets one RecyclerView list mix header rows and ordinary rows. getItemViewType tags each row by
 * its isHeader flag, onCreateViewHolder picks the header or item layout from that tag, and
 * onBindViewHolder fills header rows through convertHead and all other rows through convert.
 */
package app.base.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 分组列表的一行：分组头或普通条目
 */
interface SectionEntity {
    val isHeader: Boolean
}

/**
 * 分组列表适配器：分组头用 sectionHeadResId 布局、在 convertHead 里填充，
 * 普通条目用 layoutResId 布局、在 convert 里填充；点击监听对两种行都有效。
 */
abstract class BaseSectionAdapter<T : SectionEntity, VH : BaseViewHolder>(
    private val sectionHeadResId: Int,
    private val layoutResId: Int,
    data: List<T>?
) : BaseQuickAdapter<T, VH>(layoutResId, data) {

    protected abstract fun convertHead(helper: VH, item: T)

    /**
     * A row whose isHeader is true gets SECTION_HEADER_VIEW, and every other row keeps the type
     * BaseQuickAdapter would give it.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).isHeader) SECTION_HEADER_VIEW else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, if (viewType == SECTION_HEADER_VIEW) sectionHeadResId else layoutResId)

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        if (item.isHeader) convertHead(holder, item) else convert(holder, item)
    }

    companion object {
        const val SECTION_HEADER_VIEW = 0x00000444
    }
}
