/*
 * Groupie row that puts an optional text into the titleDetails view of its layout and then passes
 * that view to measureText from the adapters package.
 */
package ru.privatix.giszkh2dev.models

import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_details_text.*

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.adapters.measureText

class CommonDetailsTextItem(val title: String?) :
    Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        // The safe call skips the whole block when the layout has no such view.
        viewHolder.titleDetails?.run {
            text = title
            measureText(this)
        }
    }

    override fun getLayout() = R.layout.item_details_text
}
