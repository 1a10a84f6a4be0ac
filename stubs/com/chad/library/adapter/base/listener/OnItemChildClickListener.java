// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library.adapter.base): the
// listener for clicks on the child views registered with addChildClickViewIds.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    /** view is the clicked child; position is the row's index in the adapter's data list. */
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
