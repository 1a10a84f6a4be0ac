/*
 * Shows a dialog of NumberPicker wheels for choosing a year and, when simple mode is on, a month
 * and optionally a day, then passes the chosen values to a registered listener when the user
 * confirms. initView, which overrides the BaseDialog hook, fills the wheels with labelled ranges
 * around today's date and wires their change listeners. Those listeners keep the day wheel's
 * length matched to the selected month through updateDayPicker and show or hide the back-to-today
 * button. The selected* fields hold the starting values that the button's visibility is compared
 * against.
 */
package app.onhand.accounttype

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ly.account.onhand.R
import com.shawnlin.numberpicker.NumberPicker
import java.util.ArrayList
import java.util.Calendar

/**
 * The month and day wheels are set up only inside the simple branch of initView, so showDay
 * changes the setup only when simple is also true.
 */
class YearMonthDialog(activity: FragmentActivity, simple: Boolean = false, showDay: Boolean = false) : BaseDialog(activity) {

    /**
     * month is the 1-based month wheel value, and day is the day wheel value.
     */
    interface OnYearSelectListener {
        fun getYear(year: Int, month: Int, day: Int)
    }

    /**
     * These hold today's values from initView, and each change listener compares only its own
     * wheel with its matching field. selectedMonth and selectedDay stay 0 unless simple mode sets
     * them.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0

    private var listener: OnYearSelectListener? = null

    /** 是否放到简洁模式 */
    private val simple = simple

    /** 是否显示年月日 还是只显示年月 */
    private val showDay = showDay

    /**
     * 更新天;
     */
    private fun updateDayPicker() {
        // Calendar months start at 0, hence the -1. Setting day 1 and then rolling DAY_OF_MONTH
        // back by 1 wraps within the same month to its last day without changing the month. For
        // example, a 30-day month gives 30, and a leap-year February gives 29.
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = findViewById<NumberPicker>(R.id.year).value
        cal[Calendar.MONTH] = findViewById<NumberPicker>(R.id.month).value - 1
        cal[Calendar.DAY_OF_MONTH] = 1
        cal.roll(Calendar.DAY_OF_MONTH, -1)
        val days = cal[Calendar.DAY_OF_MONTH]
        // maxValue is set first, so that the array of days labels matches maxValue - minValue + 1
        // while minValue is 1.
        findViewById<NumberPicker>(R.id.day).maxValue = days
        findViewById<NumberPicker>(R.id.day).displayedValues = getDayNames(days)
    }

    private fun isDayShown(): Boolean {
        return showDay
    }

    private fun setBackCurrentVisible(visible: Boolean) {
        findViewById<TextView>(R.id.tv_back_current).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnYearSelectListener(onClickListen: OnYearSelectListener) {
        listener = onClickListen
    }

    /** 选中的年（year2Time）和月（mouth2Time） */
    class SelectTime(val year2Time: Int, val mouth2Time: Int)

    /**
     * Wraps the lambda as an OnYearSelectListener and drops the day argument.
     */
    fun setTimeListener(onTime: (SelectTime) -> Unit) {
        setOnYearSelectListener(object : OnYearSelectListener {
            override fun getYear(year: Int, month: Int, day: Int) = onTime(SelectTime(year, month))
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_year_month
    }

    override fun getHeightRatio(): Float {
        return 0.8f
    }

    override fun getHeaderView(): Nothing? {
        return null
    }

    override fun getFooterView(): Nothing? {
        return null
    }

    /**
     * Index i holds the label for value i + 1, so days = 3 gives 1日, 2日, 3日.
     */
    private fun getDayNames(days: Int): Array<String?> {
        val r = arrayOfNulls<String>(days)
        for (i in 0 until days) {
            r[i] = (i + 1).toString() + "日"
        }
        return r
    }


    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]

        // This gives a 121-year range. The loop below builds exactly one label per value, which
        // the displayedValues length requires.
        findViewById<NumberPicker>(R.id.year).minValue = year - 20
        findViewById<NumberPicker>(R.id.year).maxValue = year + 100
        val dateDisp = ArrayList<String>()
        for (i in year - 20..year + 100) {
            dateDisp.add("${i}年")
        }
        findViewById<NumberPicker>(R.id.year).displayedValues = dateDisp.toTypedArray()
        findViewById<NumberPicker>(R.id.year).value = year
        selectedYear = year
        // After a year change, the day wheel is resized and reset to today's day of month, taken
        // from c, which was captured once at init.
        findViewById<NumberPicker>(R.id.year).setOnValueChangedListener { _, _, newVal ->
            if (isDayShown()) {
                updateDayPicker()
                findViewById<NumberPicker>(R.id.day).value = c[Calendar.DAY_OF_MONTH]
            }
            setBackCurrentVisible(newVal != selectedYear)
        }

        if (simple) {
            findViewById<TextView>(R.id.tv_back_current).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            findViewById<NumberPicker>(R.id.month).visibility = View.VISIBLE
            val monDispArray = arrayOfNulls<String>(12)
            for (i in 1..12) {
                monDispArray[i - 1] = (i.toString() +
                    "月")
            }
            findViewById<NumberPicker>(R.id.month).minValue = 1
            findViewById<NumberPicker>(R.id.month).maxValue = 12
            findViewById<NumberPicker>(R.id.month).displayedValues = monDispArray
            // Calendar.MONTH is 0-based while the wheel runs from 1 to 12, so 1 is added.
            findViewById<NumberPicker>(R.id.month).value = c[Calendar.MONTH] + 1
            selectedMonth = c[Calendar.MONTH] + 1
            findViewById<NumberPicker>(R.id.month)
                .setOnValueChangedListener { _, _, newVal ->
                    if (isDayShown()) {
                        updateDayPicker()
                        findViewById<NumberPicker>(R.id.day).value = c[Calendar.DAY_OF_MONTH]
                    }
                    setBackCurrentVisible(newVal != selectedMonth)
                }
            if (isDayShown()) {
                findViewById<NumberPicker>(R.id.day).visibility = View.VISIBLE
                // minValue is set to 1 before updateDayPicker so that the day labels line up with
                // values starting at 1.
                findViewById<NumberPicker>(R.id.day).minValue = 1
                updateDayPicker()
                findViewById<NumberPicker>(R.id.day).value = c[Calendar.DAY_OF_MONTH]
                selectedDay = c[Calendar.DAY_OF_MONTH]
                findViewById<NumberPicker>(R.id.day)
                    .setOnValueChangedListener { _, _, newVal ->
                        setBackCurrentVisible(newVal != selectedDay)
                    }
            }
        }

        // Restores the year and month wheels to the values from c, and restores the day only when
        // the day wheel is shown.
        findViewById<TextView>(R.id.tv_back_current).setOnClickListener {
            findViewById<NumberPicker>(R.id.year).value = year
            findViewById<NumberPicker>(R.id.month).value = c[Calendar.MONTH] + 1
            if (isDayShown()) {
                updateDayPicker()
                findViewById<NumberPicker>(R.id.day).value = c[Calendar.DAY_OF_MONTH]
            }
            findViewById<TextView>(R.id.tv_back_current).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Reads all three wheels' current values, with month and day in their 1-based wheel units.
        // It then dismisses the dialog whether or not a listener was set.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (listener != null) {
                listener!!.getYear(
                    findViewById<NumberPicker>(R.id.year).value,
                    findViewById<NumberPicker>(R.id.month).value,
                    findViewById<NumberPicker>(R.id.day).value
                )
            }
            dismiss()
        }
    }
}
