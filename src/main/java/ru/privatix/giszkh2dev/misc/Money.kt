/*
 * format copies the text into a SpannableString, finds each rouble sign with indexOf and covers it
 * with a one-character CurrencySpan. Every other public function here returns format's result
 * unchanged. If TypefaceCache yields no typeface, the copy is returned with no spans.
 */
package ru.privatix.giszkh2dev.misc

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import ru.privatix.giszkh2dev.utils.TypefaceCache

/**
 * Styles an amount string with its currency ("1 234.50 ₽", see R.string.common_roubles): each
 * rouble sign is drawn in the app's bundled font (assets/Roboto-Medium.ttf), which holds the
 * glyph where the system font may not. Text without the sign comes back unchanged.
 */
object Money {
    private const val CURRENCY = '₽'
    private const val FONT = "Roboto-Medium.ttf"

    fun format(context: Context, text: String): CharSequence {
        val result = SpannableString(text)
        // If the font cannot be loaded, the text comes back as a plain SpannableString.
        val typeface = TypefaceCache.getTypeface(context, FONT) ?: return result
        var index = text.indexOf(CURRENCY)
        // For "1 ₽ / 2 ₽" the spans cover indices 2 and 8; the sign is one UTF-16 char, so index +
        // 1 ends each span.
        while (index >= 0) {
            result.setSpan(CurrencySpan(typeface), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = text.indexOf(CURRENCY, index + 1)
        }
        return result
    }

    /**
     * These all forward to format with the same arguments.
     */
    fun formatText(context: Context, text: String) = format(context, text)
    fun formatWithStyle(context: Context, text: String) = format(context, text)
    fun applyMoneyStyle(context: Context, text: String) = format(context, text)
    fun formatCurrency(context: Context, text: String) = format(context, text)
    fun withCurrency(context: Context, text: String) = format(context, text)
    fun formatAmount(context: Context, text: String) = format(context, text)
    fun moneyFormat(context: Context, text: String) = format(context, text)
    fun getCurrency(context: Context, text: String) = format(context, text)

    /**
     * Setting the typeface for both measuring and drawing keeps the measured width equal to the
     * drawn glyph.
     */
    private class CurrencySpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }
}
