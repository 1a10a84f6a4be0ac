/*
 * Walks the bill jobs through the real screens under Robolectric. Home's add button opens
 * NewAppendBillActivity, whose keypad, date dialog, remark and label dialogs, and ledger picker
 * are all driven by tap. A finished screen's result is then handed back to its caller by back.
 * jobs runs one add, details, edit, share and delete path twice: logged out it checks local
 * storage through BillUtils, and signed in it checks the server's month bill. Started activities
 * are caught by next, which builds the recorded intent into a live activity, and reloads that
 * arrive later are awaited with eventually.
 */
package com.ly.account.onhand

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.server.StubServer
import com.ly.account.onhand.ui.MainActivity
import com.ly.account.onhand.ui.home.RRSharePicActivity
import com.ly.account.onhand.ui.home.bill.NewAppendBillActivity
import com.ly.account.onhand.ui.home.bill.RRBillDetailsActivity
import com.ly.account.onhand.util.BillUtils
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Jobs 3-5: add a bill (home → iv_append_bill), its details, edit, share and delete; logged out and in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BillTest {
    /**
     * The yyyy-MM-dd format gives ten characters, so substring(0, 7) keeps yyyy-MM and
     * substring(8) keeps the day of the month.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    private val month = today.substring(0, 7)

    @Test
    fun addEditShareDeleteLoggedOut() {
        val main = home()
        // an empty amount is refused and the screen stays
        tap(main, R.id.iv_append_bill)
        val (empty, _) = next<NewAppendBillActivity>(main)
        // Done is pressed on a blank keypad. The add screen must refuse with a toast and must not
        // finish.
        tap(empty, R.id.tv_num_done)
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast())
        assertFalse(empty.isFinishing)

        // Logged out, totals come from the month entry stored locally. single fails if that month
        // is missing or stored twice.
        jobs(main) { BillUtils.getBillList().single { it.date == month }.jzHomeBillBean!!.run { totalIncomeAmount to totalExpenditureAmount } }
        // Flattens every stored day of every month and requires that no book in it has billType 2.
        assertTrue(BillUtils.getBillList().flatMap { it.jzHomeBillBean!!.dailyBillDetailList!! }.none { it.userAccountBooks!!.any { b -> b.billType == 2 } })
    }

    @Test
    fun addEditShareDeleteLoggedIn() {
        // Each signed-in test in this file uses its own number.
        Robo.signIn("13900000005")
        val main = home()
        // Signed in, totals are read back from the server's month bill rather than from local
        // storage. Afterwards the local list must still be empty.
        jobs(main) { Robo.call { RRRetrofitClient(1).service.getMonthBill(month) }.data!!.run { totalIncomeAmount to totalExpenditureAmount } }
        assertTrue(BillUtils.getBillList().isEmpty())
    }

    /** Logged out, an edit that moves a bill to another month, then a delete from the same details screen. */
    @Test
    fun deleteAfterMovingEditRemovesTheBill() {
        val details = newBillDetails("7", "笔记本")
        val prev = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        // Calendar.MONTH is zero-based while the picker takes the month number, hence the + 1. The
        // bill moves to day 3 of the previous month.
        edit(details, "9", prev.get(Calendar.YEAR), prev.get(Calendar.MONTH) + 1, 3)
        deleteOn(details)
        // Both the old month and the new month are checked: every stored day must be left with no
        // books.
        assertTrue(BillUtils.getBillList().all { it.jzHomeBillBean!!.dailyBillDetailList!!.all { d -> d.userAccountBooks!!.isEmpty() } })
    }

    /** An edit that turns an expense into income: the next edit opens on the income side. */
    @Test
    fun nextEditKeepsTheKindOfTheLastEdit() {
        val details = newBillDetails("5", "本")
        tap(details, R.id.tv_editor)
        val (edit, req) = next<NewAppendBillActivity>(details)
        tap(edit, R.id.tv_income)
        // As in add, the label grid's second item is picked after the income tab is tapped.
        tap(edit.findViewById<RecyclerView>(R.id.rv_label).findViewHolderForAdapterPosition(1)!!.itemView)
        save(edit)
        back(details, req, edit)
        tap(details, R.id.tv_editor)
        // The editor must be started again with billType 1, the kind the last edit saved. The
        // extra is read with a default of 0, so a lost extra fails.
        assertEquals(1, shadowOf(details).nextStartedActivity.getIntExtra("billType", 0))
    }

    /** Logged in, a delete that can't reach the server says so and keeps the details screen. */
    @Test
    fun deleteWithoutServerKeepsTheScreen() {
        Robo.signIn("13900000006")
        val details = newBillDetails("3", "本")
        // The server URL property is pointed at port 1 on loopback before the delete is confirmed.
        // The test then waits for a toast that names ConnectException.
        System.setProperty("onhand.server.url", "http://127.0.0.1:1/")
        tap(details, R.id.tv_delete)
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete))
        Robo.until { ShadowToast.getTextOfLatestToast().contains("ConnectException") }
        StubServer.start()
        assertFalse(details.isFinishing)
    }

    /** The add screen's date picker: the day range follows a scrolled month and the way back to today. */
    @Test
    fun dayPickerFollowsTheMonth() {
        val main = home()
        tap(main, R.id.iv_append_bill)
        tap(next<NewAppendBillActivity>(main).first, R.id.tv_time)
        ShadowDialog.getLatestDialog().run {
            val month = findViewById<NumberPicker>(R.id.month)
            val day = findViewById<NumberPicker>(R.id.day)
            // setValueInternal is private, so it is reached by reflection. Passing true as the
            // second argument has the picker notify its listeners, as a user scroll would.
            val scroll = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }
            // The picker moves 4 → 5 so that a listener sees a real change. Month 5 has 31 days,
            // so the day picker's maximum must follow it.
            scroll.invoke(month, 4, true)
            scroll.invoke(month, 5, true)
            assertEquals(31, day.maxValue)
            // The picker is left on month 2, which has 28 or 29 days. tv_back_current must then
            // reset the day range to the current month's length.
            scroll.invoke(month, 2, true)
            tap(findViewById<View>(R.id.tv_back_current))
            assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), day.maxValue)
        }
    }

    /** The remark and label dialogs are shown when the add screen is recreated (rotation). */
    @Test
    fun remarkDialogsSurviveRecreation() {
        val main = home()
        tap(main, R.id.iv_append_bill)
        // The controller is kept here, rather than the result of get(), so the activity can be
        // recreated below.
        val add = Robolectric.buildActivity(NewAppendBillActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        tap(add.get(), R.id.tv_remark)
        // Both dialogs are DialogFragments found by their tag. After recreate, the fragment
        // manager must have re-added the inner label dialog as well.
        val input = (add.get().supportFragmentManager.findFragmentByTag("mInputRemarkDialog") as DialogFragment).requireView()
        tap(input.findViewById<View>(R.id.tv_label))
        tap(input.findViewById<View>(R.id.et_label_content))
        add.recreate()
        Robo.idle()
        // The !! fails the test if no fragment with that tag is left after recreation.
        assertTrue(add.get().supportFragmentManager.findFragmentByTag("mInputLablDialog")!!.isAdded)
    }

    /** The user's path; [totals] reads the stored month's (income, expense) totals. */
    private fun jobs(main: MainActivity, totals: () -> Pair<String?, String?>) {
        // food is a day-1 expense and pay is an income dated today. Each returned string is the
        // label name the grid showed, and it is used later to find the bill's row.
        val food = add(main, false, "12.5", 1, "午饭", "食堂")
        val pay = add(main, true, "300", today.substring(8).toInt(), "工资", "三月")
        eventually {
            // Totals are strings with two decimals. Day headers show the plain float form (12.5,
            // 300.0), and rows show a signed two-decimal amount, so the expense reads -12.50.
            assertEquals("300.00" to "12.50", totals())
            assertEquals("支出：12.5", text(header(main, "$month-01"), R.id.zhichuTV))
            assertEquals("收入：300.0", text(header(main, today), R.id.shouruTV))
            assertEquals("-12.50", text(row(main, food), R.id.billAmountTV))
            assertEquals("300.00", text(row(main, pay), R.id.billAmountTV))
        }

        // details → label and remark; edit the amount → home's day total changes
        tap(row(main, food).findViewById(R.id.ll_bill_item))
        // These are vars because the delete below reopens the details screen into the same names.
        var (details, req) = next<RRBillDetailsActivity>(main)
        assertEquals(listOf(food, "标准账本", "午饭", "食堂"), listOf(R.id.tv_bill_name, R.id.tv_account_type, R.id.tv_label, R.id.tv_remark).map { text(details, it) })
        // Null year and month keep the bill in this month on day 1, so only its amount changes, to
        // 20.
        edit(details, "20", null, null, 1)
        // Editing the amount must leave the remark as it was.
        assertEquals("食堂", text(details, R.id.tv_remark))
        tap(details, R.id.iv_share)
        val (share, _) = next<RRSharePicActivity>(details)
        assertEquals(listOf("$month-01", food, "支出", "-20.00"), listOf(R.id.tv_share_date, R.id.tv_share_name, R.id.tv_share_type, R.id.tv_share_amount).map { text(share, it) })
        Robo.forgetFileRoots()
        tap(share, R.id.tv_share)
        // The share goes out as a chooser that wraps the real intent. Its stream must be a content
        // URI.
        val sent = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
        // The test finishes the details screen itself, so back's isFinishing check holds.
        details.finish()
        back(main, req, details)
        eventually {
            // Income is untouched, and the expense is now 20.00 because of the edit.
            assertEquals("300.00" to "20.00", totals())
            assertEquals("支出：20.0", text(header(main, "$month-01"), R.id.zhichuTV))
        }

        // delete from the details screen
        tap(row(main, food).findViewById(R.id.ll_bill_item))
        // Kotlin has no destructuring assignment to existing vars, so the pair is unpacked by
        // hand.
        next<RRBillDetailsActivity>(main).let { details = it.first; req = it.second }
        deleteOn(details)
        back(main, req, details)
        eventually {
            // With the only expense deleted, the expense total reads 0.00 and no row carries the
            // food label.
            assertEquals("300.00" to "0.00", totals())
            assertTrue(rows(main).none { it.findViewById<TextView>(R.id.labelNamTV)?.text == food })
        }
    }

    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Robo.idle(2) }

    /**
     * Every tap idles afterwards, so a click's posted work (dialogs, started activities, toasts)
     * is in place before the next check.
     */
    private fun tap(v: View) { v.performClick(); Robo.idle() }
    private fun tap(a: Activity, id: Int) = tap(a.findViewById<View>(id))
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * The reified A lets the class-name check and buildActivity use the expected type. The intent
     * is returned too, because back needs it to deliver the result.
     */
    private inline fun <reified A : Activity> next(from: Activity): Pair<A, Intent> {
        val i = shadowOf(from).nextStartedActivity
        assertEquals(A::class.java.name, i.component!!.className)
        return Robolectric.buildActivity(A::class.java, i).setup().get() to i
    }

    /** The finished screen's result goes back to [to], as the system hands it. */
    private fun back(to: Activity, request: Intent, from: Activity) {
        // Only a finishing screen has a result to hand back.
        assertTrue(from.isFinishing)
        // receiveResult takes the original request intent so it can match the request code the
        // caller used.
        shadowOf(to).receiveResult(request, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        Robo.idle()
    }

    /** Home reloads after a server answer: [check] is retried until it holds. */
    private fun eventually(check: () -> Unit) {
        // The predicate catches each failure and keeps it. If until gives up with an
        // IllegalStateException, the last assertion error is thrown instead, so the report shows
        // what differed.
        var last: Throwable? = null
        try {
            Robo.until { try { check(); true } catch (e: Throwable) { last = e; false } }
        } catch (e: IllegalStateException) { throw last ?: e }
    }

    /**
     * Each character maps by name to a key id, tv_num_<digit>, looked up at run time, and '.' has
     * its own id. For "12.5" the taps go tv_num_1, tv_num_2, tv_num_dot, tv_num_5.
     */
    private fun keypad(a: Activity, keys: String) =
        keys.forEach { tap(a, if (it == '.') R.id.tv_num_dot else a.resources.getIdentifier("tv_num_$it", "id", a.packageName)) }

    private fun pickDate(a: Activity, year: Int?, mon: Int?, day: Int) {
        tap(a, R.id.tv_time)
        ShadowDialog.getLatestDialog().run {
            // A null year or month leaves that picker at the value it opened with.
            year?.let { findViewById<NumberPicker>(R.id.year).value = it }
            mon?.let { findViewById<NumberPicker>(R.id.month).value = it }
            findViewById<NumberPicker>(R.id.day).value = day
            tap(findViewById<View>(R.id.tv_confirm))
        }
    }

    private fun save(a: Activity) {
        tap(a, R.id.tv_num_done)
        // The finish is polled for rather than asserted at once, because it may only come after
        // posted or server work.
        Robo.until { a.isFinishing }
    }

    /** home → iv_append_bill: kind, the grid's second label, amount, date, label + remark, ledger, done. */
    private fun add(main: MainActivity, income: Boolean, keys: String, day: Int, label: String, remark: String): String {
        tap(main, R.id.iv_append_bill)
        val (add, req) = next<NewAppendBillActivity>(main)
        if (income) tap(add, R.id.tv_income)
        // Picks position 1 of the label grid. Its name is read back from tv_label_name so the row
        // can be found later.
        tap(add.findViewById<RecyclerView>(R.id.rv_label).findViewHolderForAdapterPosition(1)!!.itemView)
        val name = text(add, R.id.tv_label_name)
        keypad(add, keys)
        pickDate(add, null, null, day)
        tap(add, R.id.tv_remark)
        val input = (add.supportFragmentManager.findFragmentByTag("mInputRemarkDialog") as DialogFragment).requireView()
        input.findViewById<EditText>(R.id.et_remark).setText(remark)
        // The label dialog opens from inside the remark dialog. The inner dialog is confirmed
        // first, then the outer one, after which the add screen shows "label/remark".
        tap(input.findViewById<View>(R.id.tv_label))
        tap(input.findViewById<View>(R.id.et_label_content))
        val labelInput = (add.supportFragmentManager.findFragmentByTag("mInputLablDialog") as DialogFragment).requireView()
        labelInput.findViewById<EditText>(R.id.et_remark).setText(label)
        tap(labelInput.findViewById<View>(R.id.tv_confirm))
        tap(input.findViewById<View>(R.id.tv_confirm))
        assertEquals("$label/$remark", text(add, R.id.tv_remark))
        tap(add, R.id.tv_select_accout)
        // Position 0 of the ledger list must be 标准账本, as the next line checks.
        tap(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.ry_selector).findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("标准账本", text(add, R.id.tv_select_accout))
        save(add)
        back(main, req, add)
        return name
    }

    /** home → a new expense of [keys] on day 1 (label 书, [remark]) → tap its row → its details screen. */
    private fun newBillDetails(keys: String, remark: String): RRBillDetailsActivity {
        val main = home()
        val name = add(main, false, keys, 1, "书", remark)
        // Waits until exactly one row with the new label is shown.
        eventually { row(main, name) }
        tap(row(main, name).findViewById(R.id.ll_bill_item))
        return next<RRBillDetailsActivity>(main).first
    }

    /** details → tv_editor: a new amount on the keypad and a date, done; details get the bill back. */
    private fun edit(details: RRBillDetailsActivity, keys: String, year: Int?, mon: Int?, day: Int) {
        tap(details, R.id.tv_editor)
        val (edit, req) = next<NewAppendBillActivity>(details)
        // Deletes as many times as tv_amount has characters, clearing the old amount before the
        // new one is typed.
        repeat(text(edit, R.id.tv_amount).length) { tap(edit, R.id.tv_num_delete) }
        keypad(edit, keys)
        pickDate(edit, year, mon, day)
        save(edit)
        back(details, req, edit)
    }

    private fun deleteOn(details: RRBillDetailsActivity) {
        tap(details, R.id.tv_delete)
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete))
        // The details screen finishes only after the delete has gone through, so the wait comes
        // before the toast check.
        Robo.until { details.isFinishing }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }

    private fun rows(main: MainActivity): List<View> {
        val rv = main.findViewById<RecyclerView>(R.id.rv_month_bill)
        // Only positions that are laid out have a view holder. Rows out of view give null and are
        // dropped.
        return (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Day headers have tv_date and bill rows have labelNamTV. The ?. skips rows without that view,
     * and single requires exactly one match.
     */
    private fun header(main: MainActivity, date: String) = rows(main).single { it.findViewById<TextView>(R.id.tv_date)?.text == date }
    private fun row(main: MainActivity, name: String) = rows(main).single { it.findViewById<TextView>(R.id.labelNamTV)?.text == name }
}
