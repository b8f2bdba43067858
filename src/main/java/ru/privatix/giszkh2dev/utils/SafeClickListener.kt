/*
 * Drops clicks that arrive within intervalMillis of the last accepted click; a dropped click does
 * not restart the wait.
 */
package ru.privatix.giszkh2dev.utils

import android.view.View

class SafeClickListener(
    private var intervalMillis: Long = 1000L,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClickTime < intervalMillis) return
        lastClickTime = System.currentTimeMillis()
        onSafeClick(v)
    }
}
