// Stand-in for the SmartRefreshLayout library (com.scwang.smart.refresh): the pull-up listener.
package com.scwang.smart.refresh.layout.listener

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Called when a pull-up is released past the footer's trigger distance. */
fun interface OnLoadMoreListener {
    fun onLoadMore(refreshLayout: SmartRefreshLayout)
}
