/*
 * Chainable SpannableStringBuilder extensions that attach a color, click, bold or normal-style
 * span from spannableStart inclusive to spannableEnd exclusive. Each returns the same builder.
 * Every span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge is not covered.
 */
package ru.privatix.giszkh2dev.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat

// Коммон методы для текста в лейблах

fun SpannableStringBuilder.setColorSpan(context: Context,
                                        colorId: Int,
                                        spannableStart: Int,
                                        spannableEnd: Int) : SpannableStringBuilder {
    // colorId is a color resource id resolved through ContextCompat, not an ARGB value.
    this.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorId)),
                 spannableStart,
        spannableEnd,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.setClickSpan(clickableSpan: ClickableSpan,
                                        spannableStart: Int,
                                        spannableEnd: Int) : SpannableStringBuilder {
    this.setSpan(clickableSpan, spannableStart, spannableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.setBoldSpan(spannableStart: Int, spannableEnd: Int) : SpannableStringBuilder {
    this.setSpan(StyleSpan(Typeface.BOLD), spannableStart, spannableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.setNormalStyleSpan(spannableStart: Int, spannableEnd: Int) : SpannableStringBuilder {
    this.setSpan(
        StyleSpan(Typeface.NORMAL),
        spannableStart,
        spannableEnd,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}
