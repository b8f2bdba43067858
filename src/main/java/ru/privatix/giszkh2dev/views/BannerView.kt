/*
 * A FrameLayout that inflates a banner layout into itself and shows its finish-date line only when
 * a date is given; the constructor hides that line by calling setFinishDate(null). addBannerView
 * is open, so a subclass can inflate another layout, and setFinishDate then does nothing if that
 * layout has no vTvFinishDate.
 */
package ru.privatix.giszkh2dev.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ru.privatix.giszkh2.R

open class BannerView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addBannerView()
        setFinishDate(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    open fun addBannerView() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_banner, this, false))
    }

    /**
     * Null or "" sets the line to GONE so it takes no space; any other value fills the string
     * resource's format placeholder and shows the line.
     */
    fun setFinishDate(date: String?) {
        findViewById<TextView>(R.id.vTvFinishDate)
                .let {
                    if(it != null) {
                        if(date.isNullOrEmpty()) {
                            it.visibility = View.GONE
                        } else {
                            it.text = it.context.getString(R.string.new_app_available_description_banner, date);
                            it.visibility = View.VISIBLE
                        }
                    }
                }
    }
}
