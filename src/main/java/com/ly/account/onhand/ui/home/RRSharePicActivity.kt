package com.ly.account.onhand.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import app.login.util.LoginHelper
import com.ly.account.onhand.R
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.RxUtils
import com.ly.account.onhand.util.StatusBarUtil
import java.io.File
import java.io.FileOutputStream

/**
 * 分享账单: 把账单详情传来的日期、名称、收支类型、金额做成一张卡片，生成 PNG 存到应用自己的文件目录，
 * 再交给系统分享(ACTION_SEND, image/png)。
 */
class RRSharePicActivity : BaseActivity() {
    var billDate: String? = null
    var billName: String? = null
    var billTypeName: String? = null
    var billAmount: String? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_share_pic
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        billDate = intent.getStringExtra("billDate")
        billName = intent.getStringExtra("billName")
        billTypeName = intent.getStringExtra("billTypeName")
        billAmount = intent.getStringExtra("billAmount")

        findViewById<TextView>(R.id.tv_share_title).text = resources.getString(R.string.app_name) + "·账单"
        findViewById<TextView>(R.id.tv_share_name).text = billName
        findViewById<TextView>(R.id.tv_share_type).text = billTypeName
        findViewById<TextView>(R.id.tv_share_date).text = billDate
        // 支出带负号，和首页列表的显示一致
        findViewById<TextView>(R.id.tv_share_amount).text =
            if (billTypeName == "支出") "-" + billAmount else billAmount
        if (!billName.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_share_type).setImageResource(BillUtils.getLabelIcon(billName!!))
        }
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_share), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val file = savePic()
                if (file == null) {
                    LoginHelper.showToast("图片生成失败")
                    return
                }
                sharePic(file)
            }
        })
    }

    /**
     * 把卡片画到 Bitmap 上；卡片还没排版过(宽高为0)时按屏幕宽度先量一遍。
     */
    fun createPic(): Bitmap {
        val card = findViewById<LinearLayout>(R.id.ll_share_card)
        if (card.width == 0 || card.height == 0) {
            val width = resources.displayMetrics.widthPixels
            card.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            card.layout(0, 0, card.measuredWidth, card.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(card.width, card.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        card.draw(canvas)
        return bitmap
    }

    /**
     * 存成 PNG: 应用专属的图片目录(没有外部存储时用 filesDir)下的 share/bill_share_时间.png
     */
    fun savePic(): File? {
        return try {
            val bitmap = createPic()
            val baseDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
            val dir = File(baseDir, "share")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, "bill_share_" + System.currentTimeMillis() + ".png")
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            bitmap.recycle()
            file
        } catch (e: Exception) {
            null
        }
    }

    fun sharePic(file: File) {
        // 和 ShareFile 一样经 FileProvider "<package>.fileprovider" 交出去
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, "分享到"))
    }
}
