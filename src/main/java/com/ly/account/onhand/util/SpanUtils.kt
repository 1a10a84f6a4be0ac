package com.ly.account.onhand.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView

/**
 * 富文本拼接：SpanUtils.with(textView).appendImage(..).append(..).create()
 */
class SpanUtils private constructor(private val textView: TextView) {
    /**
     * Each with() makes a new builder, so two chains never share text.
     */
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence): SpanUtils {
        builder.append(text)
        return this
    }

    /**
     * Adds the drawable resource inline, sitting on the text's bottom line.
     */
    fun appendImage(resId: Int): SpanUtils {
        val start = builder.length
        // The space is the one-character placeholder the ImageSpan draws over.
        builder.append(" ")
        builder.setSpan(
            ImageSpan(textView.context, resId, ImageSpan.ALIGN_BOTTOM),
            start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return this
    }

    /**
     * Sets the built text on the TextView and returns it.
     */
    fun create(): SpannableStringBuilder {
        // Calling create() again sets the text with everything appended so far.
        textView.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanUtils = SpanUtils(textView)
    }
}
