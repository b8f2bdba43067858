/*
 * Draws a blank spacer row filled with the given background color.
 */
package ru.privatix.giszkh2dev.models

import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ru.privatix.giszkh2.R

class ServiceEmptySpaceItem(private val backgroundColor: Int,
                            type: Int) : CommonServiceDetailsItem(type) {

    override fun getLayout(): Int = R.layout.item_payment_service_space

    override fun bind(viewHolder: ViewHolder, position: Int) {
        super.bind(viewHolder, position)
        // Runs after the base bind, so this color replaces any background set there.
        viewHolder.itemView.setBackgroundColor(backgroundColor)
    }
}
