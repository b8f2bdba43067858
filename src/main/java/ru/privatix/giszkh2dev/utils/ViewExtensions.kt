/*
 * Small View helpers; setOnSafeClickListener wraps the callback in a SafeClickListener with its
 * default one-second interval.
 */
package ru.privatix.giszkh2dev.utils

import android.view.View
import android.widget.EditText

fun EditText.clearText() {
	setText("")
}

fun View.isVisibleView() = visibility == View.VISIBLE

fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
	setOnClickListener(SafeClickListener {
		onSafeClick(it)
	})
}
