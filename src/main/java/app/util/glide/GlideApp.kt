/*
 * Returns Glide's RequestManager for the given context, with nothing added.
 */
package app.util.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Glide 入口
 */
object GlideApp {
    fun with(context: Context): RequestManager = Glide.with(context)
}
