// Stand-in for the SmartRefreshLayout library (com.scwang.smart.refresh): the pull-down listener.
package com.scwang.smart.refresh.layout.listener

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Called when a pull-down is released past the header's trigger distance. */
fun interface OnRefreshListener {
    fun onRefresh(refreshLayout: SmartRefreshLayout)
}
