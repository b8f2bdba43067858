package ru.privatix.giszkh2dev.adapters

import android.view.ViewGroup
import android.widget.TextView

// Re-measures the view with text selection temporarily switched off.
fun TextView.measureText() {
    setTextIsSelectable(false)
    measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // Selection is always left on afterwards, whatever it was before.
    setTextIsSelectable(true)
}

@JvmName("measureTextOf") fun measureText(textView: TextView) = textView.measureText()
