package com.ly.account.onhand.ui.home.bill

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ly.account.onhand.R
import com.ly.account.onhand.bean.BillType
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.StatusBarUtil

import app.bill.adapter.IconAdapter

class BillTypeDetailActivity : BaseActivity() {
    /**
     * Holds the ledger name that both the when block below and the tv_use click handler read. The
     * literal default lasts only until initView reads the launching intent.
     */
    private  var accounttype:String? = "标准账本"
    /**
     * The adapter is created and attached in initView. It gets its image list only at the very end
     * of that method.
     */
    var mAccoutDescImageAdapter:IconAdapter? = null
    // resource ids of the description images shown in the list
    var dsecIds = mutableListOf<Int>()

    /**
     * Supplies the layout resource that every findViewById call in initView looks up views in.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_bill_type_detail
    }

    /**
     * Left empty, so all setup for this screen happens in initView.
     */
    override fun initData() {

    }

    /**
     * The order here matters: accounttype must be read from the intent before the click handler is
     * built and before the when block runs. The adapter is attached first and only filled after
     * the card views are set.
     */
    override fun initView(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "账本详情"

        val topLy = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this,topLy)

        intent?.apply {


            // getStringExtra returns null when the extra is absent, and that null replaces the
            // default. In that case no when branch matches, dsecIds stays empty, and a later tap
            // stores a BillType built from null.
            accounttype=getStringExtra("accounttype")

        }

        // Attached to the RecyclerView while dsecIds is still empty. The images reach it only
        // through the call after the when block.
        mAccoutDescImageAdapter = IconAdapter()
        findViewById<RecyclerView>(R.id.rv_account_desc)?.apply {
          adapter = mAccoutDescImageAdapter

        }
        // The tv_use handler saves the chosen ledger through BillUtils.insertBillType, then
        // returns its name to the caller with result code 101 and closes the screen. The caller
        // has to check for code 101 to read the "accounttype" extra.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_use),object: RxUtils.OnEvent {
            override fun onEventClick() {

                // Only the ledger name is set on this BillType before it is inserted.
                var billType=BillType().apply {

                    setBillType(accounttype)

                }

                BillUtils.insertBillType(billType)


                // This intent only carries the result. It uses the same "accounttype" key that the
                // screen was launched with, so the caller reads and writes one key.
                var intent= Intent()
                intent.putExtra("accounttype",accounttype)

                setResult(101,intent)

                finish()
            }
        })

        // Branches on the exact ledger name string. Each branch sets the card background, the two
        // logos, title, tip, labels, user-count text and a three-line description, then queues
        // four description images. A name with no branch leaves every view at its layout default.
        // A new ledger type needs its own branch covering the same views.
        when(accounttype){

            "家庭账本"   -> {

                findViewById<LinearLayout>(R.id.ly_account_bg).setBackgroundResource(R.drawable.bg_account_family)
                findViewById<ImageView>(R.id.iv_account_logo).setImageResource(R.mipmap.ic_family_logo)
                findViewById<TextView>(R.id.tv_account_title).text = "家庭账本"
                findViewById<TextView>(R.id.tv_account_tip).text = "轻松经营家庭账目"
                findViewById<TextView>(R.id.tv_account_lable_one).text ="家庭"
                findViewById<TextView>(R.id.tv_account_lable_two).text ="零售"
                findViewById<TextView>(R.id.tv_account_lable_three).text ="送福利"
                findViewById<TextView>(R.id.tv_account_lable_four).text ="98899w人使用"
                findViewById<ImageView>(R.id.iv_account_logo_two).setImageResource(R.mipmap.ic_family_logo_two)
                // Each \n in this text starts a new line in the description view, giving three
                // lines here and in every other branch.
                findViewById<TextView>(R.id.tv_account_lable_five).text ="家庭账本，每一笔都是成长足\n分类吃喝玩乐一应俱全\n专门为家庭场景打造，记录家庭成员的收支流水"

                // Ids are added in the order 2, 4, 3, 1. The adapter receives them in exactly this
                // order, so reordering these lines changes the order in the list.
                dsecIds.add(R.mipmap.ic_family_desc_2)
                dsecIds.add(R.mipmap.ic_family_desc_4)
                dsecIds.add(R.mipmap.ic_family_desc_3)
                dsecIds.add(R.mipmap.ic_family_desc_1)
            }
            "标准账本"   -> {

                findViewById<LinearLayout>(R.id.ly_account_bg).setBackgroundResource(R.drawable.bg_account_standard)
                findViewById<ImageView>(R.id.iv_account_logo).setImageResource(R.mipmap.ic_standard_logo)
                findViewById<TextView>(R.id.tv_account_title).text = "标准账本"
                findViewById<TextView>(R.id.tv_account_tip).text = "千万人的记账首选"
                findViewById<TextView>(R.id.tv_account_lable_one).text ="生活"
                findViewById<TextView>(R.id.tv_account_lable_two).text ="家庭"
                findViewById<TextView>(R.id.tv_account_lable_three).text ="个人"
                findViewById<TextView>(R.id.tv_account_lable_four).text ="98899w人使用"
                findViewById<ImageView>(R.id.iv_account_logo_two).setImageResource(R.mipmap.ic_standard_logo_two)
                findViewById<TextView>(R.id.tv_account_lable_five).text ="标准账本，理财生活从此刻开始\n帮你轻松管钱告别月光，早日实现财务自由\n培养记账习惯，理性消费"

                dsecIds.add(R.mipmap.ic_standard_desc_2)
                dsecIds.add(R.mipmap.ic_standard_desc_4)
                dsecIds.add(R.mipmap.ic_standard_desc_3)
                dsecIds.add(R.mipmap.ic_standard_desc_1)

            }
            "日常账本"   -> {

                findViewById<LinearLayout>(R.id.ly_account_bg).setBackgroundResource(R.drawable.bg_account_daily)
                findViewById<ImageView>(R.id.iv_account_logo).setImageResource(R.mipmap.ic_daily_logo)
                findViewById<TextView>(R.id.tv_account_title).text = "日常账本"
                findViewById<TextView>(R.id.tv_account_tip).text = "随手记录日常收支"
                findViewById<TextView>(R.id.tv_account_lable_one).text ="消费"
                findViewById<TextView>(R.id.tv_account_lable_two).text ="省钱"
                findViewById<TextView>(R.id.tv_account_lable_three).text ="日常开支"
                findViewById<TextView>(R.id.tv_account_lable_four).text ="98899w人使用"
                findViewById<ImageView>(R.id.iv_account_logo_two).setImageResource(R.mipmap.ic_daily_logo_two)
                findViewById<TextView>(R.id.tv_account_lable_five).text ="满足日常生活的记账需求，每一笔开销都有仪式感\n每月一份数据报表，让你随时掌握消费情况\n快捷导入/导出，个人账单明细一目了然"

                dsecIds.add(R.mipmap.ic_daily_desc_2)
                dsecIds.add(R.mipmap.ic_daily_desc_4)
                dsecIds.add(R.mipmap.ic_daily_desc_3)
                dsecIds.add(R.mipmap.ic_daily_desc_1)
            }
            "宠物账本"   -> {

                findViewById<LinearLayout>(R.id.ly_account_bg).setBackgroundResource(R.drawable.bg_account_pet)
                findViewById<ImageView>(R.id.iv_account_logo).setImageResource(R.mipmap.ic_pet_logo)
                findViewById<TextView>(R.id.tv_account_title).text = "宠物账本"
                findViewById<TextView>(R.id.tv_account_tip).text = "关注宠物快乐生活"
                findViewById<TextView>(R.id.tv_account_lable_one).text ="狗粮"
                findViewById<TextView>(R.id.tv_account_lable_two).text ="猫粮"
                // Here label three is hidden instead of being given text. The other branches write
                // text into it and do not change its visibility.
                findViewById<TextView>(R.id.tv_account_lable_three).visibility =View.GONE
                findViewById<TextView>(R.id.tv_account_lable_four).text ="4229.6w人使用"
                findViewById<ImageView>(R.id.iv_account_logo_two).setImageResource(R.mipmap.ic_pet_logo_two)
                findViewById<TextView>(R.id.tv_account_lable_five).text ="铲屎官账本，记录宠物每一笔\n二级分类，满足各种生活场景\n多宠物管理，爱宠人士必备"

                dsecIds.add(R.mipmap.ic_pet_desc_2)
                dsecIds.add(R.mipmap.ic_pet_desc_4)
                dsecIds.add(R.mipmap.ic_pet_desc_3)
                dsecIds.add(R.mipmap.ic_pet_desc_1)
            }
            "生意账本"   -> {

                findViewById<LinearLayout>(R.id.ly_account_bg).setBackgroundResource(R.drawable.bg_account_business)
                findViewById<ImageView>(R.id.iv_account_logo).setImageResource(R.mipmap.ic_business_logo)
                findViewById<TextView>(R.id.tv_account_title).text = "生意账本"
                findViewById<TextView>(R.id.tv_account_tip).text = "生意兴隆的必备本"
                findViewById<TextView>(R.id.tv_account_lable_one).text ="开店"
                findViewById<TextView>(R.id.tv_account_lable_two).text ="零售"
                // As in the pet branch, label three is hidden and this card shows only two text
                // labels.
                findViewById<TextView>(R.id.tv_account_lable_three).visibility =View.GONE
                findViewById<TextView>(R.id.tv_account_lable_four).text ="98899w人使用"
                findViewById<ImageView>(R.id.iv_account_logo_two).setImageResource(R.mipmap.ic_business_logo_two)
                findViewById<TextView>(R.id.tv_account_lable_five).text ="生意往来，进货出纳工资省心记\n管理统计负债、净资产，轻松知道个人财务情况\n赚了多少，亏了多少，多维报表，全面呈现"

                dsecIds.add(R.mipmap.ic_business_desc_2)
                dsecIds.add(R.mipmap.ic_business_desc_4)
                dsecIds.add(R.mipmap.ic_business_desc_3)
                dsecIds.add(R.mipmap.ic_business_desc_1)
            }
            "理财账本"   -> {


                findViewById<LinearLayout>(R.id.ly_account_bg).setBackgroundResource(R.drawable.bg_account_finance)
                findViewById<ImageView>(R.id.iv_account_logo).setImageResource(R.mipmap.ic_finance_logo)
                findViewById<TextView>(R.id.tv_account_title).text = "理财账本"
                findViewById<TextView>(R.id.tv_account_tip).text = "您的掌上投资管家"
                findViewById<TextView>(R.id.tv_account_lable_one).text ="理财"
                findViewById<TextView>(R.id.tv_account_lable_two).text ="项目管理"
                findViewById<TextView>(R.id.tv_account_lable_three).text ="投资"
                // This is the only branch that sets label six to VISIBLE. Every other branch
                // leaves that view's visibility as the layout defines it.
                findViewById<TextView>(R.id.tv_account_lable_six).visibility =View.VISIBLE
                findViewById<TextView>(R.id.tv_account_lable_six).text ="金融"
                findViewById<TextView>(R.id.tv_account_lable_four).text ="3048.8w人使用"
                findViewById<ImageView>(R.id.iv_account_logo_two).setImageResource(R.mipmap.ic_finance_logo_two)
                findViewById<TextView>(R.id.tv_account_lable_five).text ="图表功能分析理财状况 ，理财生活从此刻开始\n制定科学理财计划，轻松实现小目标\n全面项目资产管理，帮你管好投资理财账单"

                // Unlike the other branches, the finance images are added in the order 2, 4, 1, 3.
                dsecIds.add(R.mipmap.ic_finance_desc_2)
                dsecIds.add(R.mipmap.ic_finance_desc_4)
                dsecIds.add(R.mipmap.ic_finance_desc_1)
                dsecIds.add(R.mipmap.ic_finance_desc_3)
            }

        }

        // The whole id list is handed over once, after the branch has chosen the images. The
        // non-null assertion relies on the adapter assigned earlier in this method. An unmatched
        // ledger name passes an empty list.
        mAccoutDescImageAdapter!!.竈鼕鷙蠶爩癵(dsecIds)
    }

}
