// Stand-in for the Anko library (org.jetbrains.anko): startActivity<T>(extras) from an activity.
package org.jetbrains.anko

import android.app.Activity
import android.content.Intent

/** Starts activity T with the given pairs (Int values, as the app passes them) as its intent extras. */
inline fun <reified T : Activity> Activity.startActivity(vararg params: Pair<String, Int>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) intent.putExtra(key, value)
    startActivity(intent)
}
