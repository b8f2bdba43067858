package ru.privatix.giszkh2dev.misc

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * A modal spinner shown while a screen waits for the server.
 */
class LoadingIndicator(context: Context) : Dialog(context) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
