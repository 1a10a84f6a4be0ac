/*
 * Checks CSV export for a signed-in user. Bills are added straight through the Retrofit service.
 * Home's tv_export then opens RROutToActivity, whose start and end rows each open a date dialog. A
 * valid range writes a file under FileUtils.getDir and starts a chooser. An empty, reversed or
 * over-long range shows a toast and writes nothing.
 */
package com.ly.account.onhand

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.DatePicker
import com.ly.account.onhand.Robo.call
import com.ly.account.onhand.Robo.idle
import com.ly.account.onhand.Robo.signIn
import com.ly.account.onhand.Robo.until
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.RRSingleBillBean
import com.ly.account.onhand.ui.MainActivity
import com.ly.account.onhand.ui.home.out.RROutToActivity
import com.ly.account.onhand.util.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Export job: home → tv_export → RROutToActivity → date dialogs → CSV shared. */
@RunWith(RobolectricTestRunner::class)
class ExportTest {

    @Test
    fun exportWritesTheRowsInsideTheRangeAndSharesTheCsv() {
        signIn("13800000701")
        // One bill lies on the day before the range and one on the day after it, so only the two
        // March bills should be exported.
        add("早餐", "8.5", "2024-02-29", 2, "")
        // The remark holds a comma and quotes, so the CSV must quote the field and double its
        // inner quotes.
        add("午饭", "12.5", "2024-03-05", 2, "食堂, \"二楼\"$$##sbjz日常账本")
        add("工资", "100", "2024-03-31", 1, "")
        add("稿费", "6", "2024-04-01", 1, "")
        val out = openExport()
        Robo.forgetFileRoots()
        // DatePicker months are zero-based, so 2 is March and the range runs from its 1st to its
        // 31st, which matches the file name checked below.
        pick(out, R.id.cl_start, 2024, 2, 1)
        pick(out, R.id.cl_end, 2024, 2, 31)
        out.findViewById<View>(R.id.btn_confirm).performClick()
        // Polls without consuming the started intent, so nextStartedActivity below still returns
        // the chooser.
        until { shadowOf(out).peekNextStartedActivity() != null }

        val file = csv(out, "2024-03-01", "2024-03-31")
        // The header comes first, then rows in date order. Expense amounts carry a - sign and
        // income amounts a + sign, each with two decimals.
        assertEquals(
            "日期,收支类型,类别,金额,备注,\n" +
                    "2024-03-05,支出,午饭,-12.50,\"食堂, \"\"二楼\"\"$$##sbjz日常账本\"\n" +
                    "2024-03-31,收入,工资,+100.00,\n", file.readText()
        )
        val chooser = shadowOf(out).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("text/csv", view.type)
    }

    @Test
    fun emptyReversedAndTooLongRanges() {
        signIn("13800000702")
        add("午饭", "12.5", "2024-03-05", 2, "")
        val out = openExport()
        pick(out, R.id.cl_start, 2024, 5, 1)
        pick(out, R.id.cl_end, 2024, 5, 30)
        confirm(out)
        until { ShadowToast.getTextOfLatestToast() == "该时间段无数据" }
        // nextStartedActivity is null when nothing was started.
        assertNull(shadowOf(out).nextStartedActivity)

        // start after end: the pick warns, the export is refused before any request
        pick(out, R.id.cl_start, 2024, 6, 1)
        assertEquals("结束时间必须大于等于开始时间", ShadowToast.getTextOfLatestToast())
        confirm(out)
        assertEquals("结束时间必须大于等于开始时间", ShadowToast.getTextOfLatestToast())
        // The file name follows the range as picked, start then end, even though it is reversed.
        assertFalse(csv(out, "2024-07-01", "2024-06-30").exists())

        // 2023-01-01 .. 2024-06-30 is more than 366 days
        pick(out, R.id.cl_start, 2023, 0, 1)
        assertEquals("目标范围不能超出366天", ShadowToast.getTextOfLatestToast())
        confirm(out)
        assertEquals("目标范围不能超出366天", ShadowToast.getTextOfLatestToast())
        assertFalse(csv(out, "2023-01-01", "2024-06-30").exists())
    }

    /**
     * Goes straight to the service and skips the add screen. Code 200 is required.
     */
    private fun add(name: String, amount: String, date: String, type: Int, remark: String) {
        val bean = RRSingleBillBean().apply {
            billName = name; billAmount = amount; billDate = date; billType = type; remarks = remark
        }
        assertEquals(200, call { RRRetrofitClient(1).service.addBill(bean) }.code)
    }

    private fun openExport(): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.tv_export).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(RROutToActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(RROutToActivity::class.java, next).setup().get()
    }

    private fun pick(a: Activity, row: Int, year: Int, month: Int, day: Int) {
        a.findViewById<View>(row).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // updateDate takes a zero-based month.
        dialog.findViewById<DatePicker>(R.id.dp_date).updateDate(year, month, day)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        // The dialog must close on confirm, even when the pick shows a warning.
        assertFalse(dialog.isShowing)
    }

    private fun confirm(a: Activity) {
        // Toasts are reset so that a toast left over from the pick can't pass as the confirm's
        // own.
        ShadowToast.reset()
        a.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
    }

    private fun csv(a: Activity, start: String, end: String) =
        File(FileUtils.getDir(a), "记账本/记账本账单$start 至 $end.csv")
}
