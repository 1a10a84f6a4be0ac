// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library.adapter.base): the
// row click listener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    /** position is the row's index in the adapter's data list. */
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
