/*
 * An activity that only shows the activity_manage_space layout; its view and data hooks do
 * nothing.
 */
package com.ly.account.onhand.ui

import android.os.Bundle

import com.ly.account.onhand.R
import com.ly.account.onhand.ui.base.BaseActivity

class ManageSpaceActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_manage_space

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }
}
