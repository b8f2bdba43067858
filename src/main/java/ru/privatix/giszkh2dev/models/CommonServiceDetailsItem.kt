/*
 * Abstract base for Groupie rows that need equal left and right margins: on each bind it copies
 * horizontalOffsetPx into the row's RecyclerView layout params.
 */
package ru.privatix.giszkh2dev.models

import androidx.recyclerview.widget.RecyclerView

import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

abstract class CommonServiceDetailsItem(
    private val horizontalOffsetPx: Int
) :
    Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        (viewHolder.containerView.layoutParams as? RecyclerView.LayoutParams)?.let {
            it.leftMargin = horizontalOffsetPx
            it.rightMargin = horizontalOffsetPx
            // Assigning the params back makes the view lay itself out again with the new margins;
            // params of another type are left unchanged.
            viewHolder.containerView.layoutParams = it
        }
    }
}
