package com.weldarex.app.shared

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * A SpannableStringBuilder that appends a text together with one span covering it.
 */
class ExtendedSpannableStringBuilder : SpannableStringBuilder() {
    fun append(text: CharSequence, span: Any): ExtendedSpannableStringBuilder {
        val start = length
        append(text)
        setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
