/*
 * Limits a text field to decimal numbers by building the text that each edit would produce and
 * refusing any edit whose result breaks the pattern.
 */
package ru.privatix.giszkh2dev.misc

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

import java.util.regex.Pattern

class DecimalInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : InputFilter {
    /**
     * The pattern allows 1 to digitsBeforeZero digits, then optionally a dot or comma and up to
     * digitsAfterZero digits. With (3, 2), "12,5" matches, but "1234" and ".5" do not.
     */
    private var mPattern = Pattern.compile("^\\d{1,$digitsBeforeZero}((\\.|,)\\d{0,$digitsAfterZero})?$")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val builder = TextUtils.concat(
                dest.subSequence(0, dstart),
                source.subSequence(start, end),
                dest.subSequence(dend, dest.length)
        )
        // Returning "" replaces the typed text with nothing, so the edit is dropped. Returning
        // null keeps the edit as typed.
        return if (!mPattern.matcher(builder).matches())
            ""
        else
            null
    }
}
