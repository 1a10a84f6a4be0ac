/*
 * Shows a month calendar in a dialog 80% of the screen wide and reports the day the user taps. The
 * title text follows the visible month as the calendar is swiped or paged with the arrow buttons.
 * Double-clicking the title opens a year picker, and its choice moves the calendar to that year. A
 * tapped day passes its year, month and day to the registered listener, then the dialog closes.
 */
package app.onhand.accounttype

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ly.account.onhand.R
import com.ly.account.onhand.ui.calendarview.Calendar
import com.ly.account.onhand.ui.calendarview.CalendarView
import com.ly.account.onhand.util.RxUtils
import java.text.SimpleDateFormat
import java.util.Date

class CalendarDialog(private val activity: FragmentActivity, private var year:String, private var month: String) : BaseDialog(activity) {


    private var dateListener :OnDateSelectListener? = null


    /**
     * Created on the first double-click of the title and reused afterwards, so every later open
     * shows the same picker instance.
     */
    private var picker : YearMonthDialog? = null


    fun setOnDateSelectListener(onClickListen: OnDateSelectListener) {
        dateListener = onClickListen
    }

    fun setDateListener(onClickListen: OnDateSelectListener) = setOnDateSelectListener(onClickListen)

    /**
     * Stores the new year and month, stripping one leading zero so "03" becomes "3" while "12"
     * stays. It then scrolls the calendar to that year and month and keeps its current day. mmonth
     * must be numeric and non-empty, a value starting with "0" needs a second character, and year
     * must parse as an Int.
     */
    @SuppressLint("SetTextI18n")
    fun scrollToYearMonth(myear:String,mmonth:String){
        year = myear
        month = if (mmonth.substring(0,1) == "0"){
            mmonth.substring(1,2)
        }else{
            mmonth
        }
        findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(year.toInt(),month.toInt(),findViewById<CalendarView>(R.id.calendarView).curDay)

    }

    override fun initView() {

        // The starting title comes from the device clock, and the MM pattern pads the month to two
        // digits. The month-change listener below writes the month without padding.
        findViewById<TextView>(R.id.tv_time).text = SimpleDateFormat("yyyy年   MM月").format(Date())
        findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onMonthChange(year: Int, month: Int) {
                //滑动年月变更
                findViewById<TextView>(R.id.tv_time).text = "$year" + "年   " + month + "月"

            }
        })

        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            findViewById<CalendarView>(R.id.calendarView).scrollToPre()
        }

        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            findViewById<CalendarView>(R.id.calendarView).scrollToNext()
        }


        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // Each double-click on the title sets the picker's year listener again, replacing the
        // previous one, and then shows the picker.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_time), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (picker == null){
                    picker = YearMonthDialog(activity)
                }
                picker!!.setOnYearSelectListener(object : YearMonthDialog.OnYearSelectListener{
                    @SuppressLint("SetTextI18n")
                    override fun getYear(year: Int, month: Int, day: Int) {
                        // The title combines the picked year with the calendar's current month,
                        // zero-padded below 10, so month 3 shows as 03. The picker's month and day
                        // arguments are not used. The calendar then scrolls to that year at its
                        // current month and day.
                        findViewById<TextView>(R.id.tv_time).text = year.toString() + "年   " + if (findViewById<CalendarView>(R.id.calendarView).curMonth < 10){"0" + findViewById<CalendarView>(R.id.calendarView).curMonth}else{findViewById<CalendarView>(R.id.calendarView).curMonth} + "月"
                        findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(year,findViewById<CalendarView>(R.id.calendarView).curMonth,findViewById<CalendarView>(R.id.calendarView).curDay)

                    }

                })
                picker!!.show()
            }

        })

        findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener{
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            // Only user taps count. Selections with isClick false, such as those made by
            // scrolling, are ignored, and nothing happens when no listener is set. On a tap,
            // calendar is assumed to be non-null.
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                if (dateListener != null && isClick){
                    dateListener!!.getDate(calendar!!.year,calendar!!.month,calendar!!.day)
                    dismiss()
                }
            }

        })

    }

    interface OnDateSelectListener{
        fun getDate(year: Int, month: Int, day: Int)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_calendar
    }

    override fun getWidthRatio(): Float {
       return 0.8f
    }

    override fun getViewModelClass(): Nothing? = null

    override fun getPresenterClass(): Nothing?  = null

}
