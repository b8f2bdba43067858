// Stand-in for groupie's kotlinandroidextensions.Item, written from this app's callers.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View

/** An item whose holder is a LayoutContainer over the row. */
abstract class Item : com.xwray.groupie.Item<ViewHolder>() {
    override fun createViewHolder(itemView: View): ViewHolder = ViewHolder(itemView)
}
