/*
 * Groupie row with a title and a value, each written into its own view of item_details_value and
 * passed to measureText; a null title or value leaves that view empty.
 */
package ru.privatix.giszkh2dev.models

import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_details_value.*

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.adapters.measureText

class CommonDetailsValueItem(
    val title: String?,
    val value: String?
) : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.title?.run {
            text = title
            measureText(this)
        }
        viewHolder.text?.run {
            text = value
            measureText(this)
        }
    }

    override fun getLayout() = R.layout.item_details_value
}
