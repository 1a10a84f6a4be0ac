package com.ly.account.onhand.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ly.account.onhand.ui.ProgressDialogFragment

/**
 * Fragment 基类：布局由 setLayoutResId 给出，视图创建后先 initView 再 initData
 */
abstract class BaseFragment : Fragment() {
    private var progressDialogFragment: ProgressDialogFragment? = null

    /**
     * 设置布局
     */
    abstract fun setLayoutResId(): Int

    /**
     * 初始化布局
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(setLayoutResId(), container, false)
    }

    /**
     * Runs once the view exists, so both steps can use requireView().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    //显示ProgressDialog
    fun showProgressDialog(resId: Int) {
        if (progressDialogFragment == null) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        // Skips showing when already added, so repeated calls never stack a second dialog.
        if (!progressDialogFragment!!.isAdded) {
            progressDialogFragment!!.show(childFragmentManager, resId, false)
        }
    }

    //隐藏ProgressDialog
    fun dismissProgressDialog() {
        if (progressDialogFragment != null && progressDialogFragment!!.isVisible) {
            progressDialogFragment!!.dismissAllowingStateLoss()
        }
    }
}
