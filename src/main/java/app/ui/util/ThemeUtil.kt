package app.ui.util

import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * 主题颜色工具
 */
object ThemeUtil {
    /**
     * Sets the text colour from a colour resource; a colour selector resource works too.
     */
    fun applyTextColor(textView: TextView, colorRes: Int) {
        // An unknown id throws Resources.NotFoundException from the lookup.
        textView.setTextColor(ContextCompat.getColorStateList(textView.context, colorRes))
    }
}
