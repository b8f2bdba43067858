/*
 * Shows an alert with a download button, a close icon and an optional finish date. It starts
 * hidden, with the date line hidden too. The init block inflates the layout through the
 * overridable inflateLayout and wires the clicks. Callers set the reactions through onBtnClicked
 * and onAlertClosed or their setters. show only makes the view visible, while hide also runs
 * onAlertClosed.
 */
package ru.privatix.giszkh2dev.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.utils.setOnSafeClickListener

open class DownloadNewAppAlertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onBtnClicked: () -> Unit = {}
    var onAlertClosed: () -> Unit = {}

    init {
        inflateLayout()
        findViewById<ImageView>(R.id.vIvClose).setOnClickListener { onCloseClicked(it) }
        findViewById<FrameLayout>(R.id.vFlAlertRoot).setOnClickListener { ignoreClick(it) }
        findViewById<TextView>(R.id.vTvDownloadApp).setOnSafeClickListener { onBtnClicked() }
        setFinishDate(null)
        visibility = View.GONE
    }

    private fun onCloseClicked(
        ignored: View
    ) {
        hide()
    }

    // Swallows clicks on the alert so they don't reach the views underneath
    private fun ignoreClick(
        ignored: View
    ) {

    }

    /**
     * This runs from init, so an override executes before the subclass's own properties are
     * initialized. The layout it adds must contain the close, root and download ids that init
     * looks up; the finish-date text is optional.
     */
    open fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_new_app_alert, this, false)
        addView(view)
    }

    fun hide() {
        visibility = View.GONE
        onAlertClosed()
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun setFinishDate(
        finishDate: String?
    ) {
        val tv = findViewById<TextView>(R.id.vTvAlertFinishDate)
        if (tv == null) {
            return
        }
        if (finishDate.isNullOrEmpty()) {
            tv.visibility = View.GONE
        } else {
            val description = tv.context.getString(R.string.new_app_available_description, finishDate)
            tv.text = description
            tv.visibility = View.VISIBLE
        }

    }

    fun setBtnAction(
        action: () -> Unit
    ) {
        this.onBtnClicked = action
    }

    fun setCloseAlertAction(
        action: () -> Unit
    ) {
        this.onAlertClosed = action
    }

}
