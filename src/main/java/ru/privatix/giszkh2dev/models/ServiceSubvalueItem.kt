/*
 * Shows a title and value row on the given background color.
 */
package ru.privatix.giszkh2dev.models

import android.widget.TextView

import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ru.privatix.giszkh2.R

class ServiceSubvalueItem(private val titleText: String,
                          private val valueText: String?,
                          type: Int,
                          private val backgroundColor: Int
) : CommonServiceDetailsItem(type) {

    override fun getLayout(): Int = R.layout.item_payment_service_details_subvalue

    override fun bind(viewHolder: ViewHolder, position: Int) {
        super.bind(viewHolder, position)
        with(viewHolder.itemView) {
            findViewById<TextView>(R.id.subText)?.text = titleText
            // A null valueText clears the value view.
            findViewById<TextView>(R.id.subValue)?.text = valueText
            setBackgroundColor(backgroundColor)
        }
    }
}
