// Stand-in for the status-bar helper library that BaseActivity uses: a builder keyed on an activity
// that collects the status-bar settings and applies them to the activity's window.
package u9f98u9c45u7c72u7cf4u8c9cu9c45.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

class u9f98u9c45u7c72u7cf4u8c9cu9c45_2 private constructor(private val activity: Activity) {

    private var darkFont = false

    companion object {
        /** The status-bar builder for this activity. */
        @JvmStatic
        fun 齇籲鼕(activity: Activity): u9f98u9c45u7c72u7cf4u8c9cu9c45_2 = u9f98u9c45u7c72u7cf4u8c9cu9c45_2(activity)
    }

    /** true: dark status-bar text and icons (for a light page); false: light ones. */
    fun 龘鼕糴(dark: Boolean): u9f98u9c45u7c72u7cf4u8c9cu9c45_2 {
        darkFont = dark
        return this
    }

    /** Applies the settings: a transparent status bar the page is drawn under, text as chosen. */
    fun 糴籲貜鱅鱅竈蠶() {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decor = window.decorView
        var flags = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        flags = if (darkFont) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decor.systemUiVisibility = flags
    }
}
