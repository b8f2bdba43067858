package ru.privatix.giszkh2dev.misc

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.widget.EditText

class DecimalSeparatorWatcher(private val editText: EditText) : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    /**
     * setText triggers this watcher again. The second pass finds no comma, so it stops there. The
     * cursor is saved first because setText moves it, and the text length is unchanged.
     */
    override fun afterTextChanged(editable: Editable) {
        if (editable.toString().contains(",")) {
            val builder = SpannableStringBuilder(editable.toString().replace(",", "."))
            val selectionStart: Int = editText.selectionStart
            editText.setText(builder)
            editText.setSelection(selectionStart)
        }
    }
}
