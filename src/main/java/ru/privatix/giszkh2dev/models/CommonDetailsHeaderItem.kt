/*
 * Groupie header row for an expandable section that shows an optional title and an arrow icon
 * matching the state of its group. Groupie passes the item its ExpandableGroup through
 * setExpandableGroup, and this must happen before bind because bindView reads the lateinit
 * expGroup. Tapping the row toggles the group and then redraws the arrow.
 */
package ru.privatix.giszkh2dev.models

import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_details_header.*

import ru.privatix.giszkh2.R

class CommonDetailsHeaderItem(private val headerTitle : String?)
    : Item(),
    ExpandableItem {

    private lateinit var expGroup: ExpandableGroup

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        expGroup = onToggleListener
    }

    private fun bindView(holder: ViewHolder) {
        holder.titleDetailsHeader?.text = headerTitle
        if (expGroup.isExpanded) holder.arrowImage?.setImageResource(R.drawable.ic_group_expanded)
        else holder.arrowImage?.setImageResource(R.drawable.ic_group_collapsed)
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        bindView(viewHolder)
        viewHolder.itemView.setOnClickListener {
            expGroup.onToggleExpanded()
            // Rebinding right after the toggle flips the arrow at once, without waiting for the
            // adapter to rebind this row.
            bindView(viewHolder)
        }
    }

    override fun getLayout() = R.layout.item_details_header
}
