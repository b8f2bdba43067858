/*
 * Replaces every comma in an EditText with a dot after each change, so a decimal typed with either
 * separator ends up with a dot.
 */
package ru.privatix.giszkh2dev.misc

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.widget.EditText

class DecimalSeparatorWatcher(private val editText: EditText) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(editable: Editable) {
        if (editable.toString().contains(",")) {
            val builder = SpannableStringBuilder(editable.toString().replace(",", "."))
            // The caret offset is saved before setText and restored after it. The length does not
            // change, because each comma is swapped for exactly one dot.
            val selectionStart: Int = editText.selectionStart
            // setText calls this watcher again, but the new text has no comma, so the second pass
            // does nothing.
            editText.setText(builder)
            editText.setSelection(selectionStart)
        }
    }
}
