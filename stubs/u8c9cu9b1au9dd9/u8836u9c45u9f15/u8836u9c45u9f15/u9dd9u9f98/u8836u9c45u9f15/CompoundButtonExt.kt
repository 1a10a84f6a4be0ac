// Stand-in for the view-extension library MineFragment uses: a checked-change listener on a
// CheckBox (any CompoundButton) given as a lambda.
package u8c9cu9b1au9dd9.u8836u9c45u9f15.u8836u9c45u9f15.u9dd9u9f98.u8836u9c45u9f15

import android.widget.CompoundButton

/** Calls listener(buttonView, isChecked) each time the checked state changes. */
fun CompoundButton.鬚鬚鷙貜籲(listener: (buttonView: CompoundButton, isChecked: Boolean) -> Unit) {
    setOnCheckedChangeListener { buttonView, isChecked -> listener(buttonView, isChecked) }
}
