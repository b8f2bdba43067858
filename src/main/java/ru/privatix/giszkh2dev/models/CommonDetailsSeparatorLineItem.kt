/*
 * Groupie row that only inflates a line separator layout, so bind has no data to set.
 */
package ru.privatix.giszkh2dev.models

import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ru.privatix.giszkh2.R

class CommonDetailsSeparatorLineItem
    : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {}

    override fun getLayout() = R.layout.item_details_separator_line
}
