/*
 * Renders the clickable header of a collapsible service group: a title, a subtitle and an icon
 * that reflect the group's expanded state. Groupie's ExpandableGroup hands itself to the header
 * through setExpandableGroup, and bind reads that group. A click toggles the group and then
 * redraws this header.
 */
package ru.privatix.giszkh2dev.models

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.views.AppTextView

class ServiceHeaderItem(context: Context,
                        private val headerTitle: String,
                        private val headerSubtitle: String,
                        type: Int) : CommonServiceDetailsItem(type), ExpandableItem {
    /**
     * Used while the group is expanded, despite the name; colorTextExpanded is used while
     * collapsed.
     */
    private var colorTextCollapsed = ContextCompat.getColor(context, R.color.black_text)
    private var colorTextExpanded = ContextCompat.getColor(context, R.color.light_gray_text)
    /**
     * Must be set by setExpandableGroup before bind runs, or the first access throws.
     */
    private lateinit var expGroup: ExpandableGroup

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        expGroup = onToggleListener
    }

    override fun getLayout(): Int = R.layout.item_payment_service_details_expandable_header

    override fun bind(viewHolder: ViewHolder, position: Int) {
        super.bind(viewHolder, position)
        bindView(viewHolder)

        // Toggling changes only the child rows, so the header is redrawn here to update its icon
        // and colors at once.
        viewHolder.containerView.setOnClickListener {
            expGroup.onToggleExpanded()
            bindView(viewHolder)
        }
    }

    private fun bindView(holder: ViewHolder) {
        val title = holder.itemView.findViewById<AppTextView>(R.id.title)
        val subtitle = holder.itemView.findViewById<AppTextView>(R.id.subtitle)

        val icon = holder.itemView.findViewById<AppCompatImageView>(R.id.icon)

        title?.text = headerTitle
        subtitle?.text = headerSubtitle

        if (expGroup.isExpanded) {
            icon?.setImageResource(R.drawable.ic_group_expanded)
            title?.setTextColor(colorTextCollapsed)
            subtitle?.setTextColor(colorTextCollapsed)
        } else {
            icon?.setImageResource(R.drawable.ic_group_collapsed)
            title?.setTextColor(colorTextExpanded)
            subtitle?.setTextColor(colorTextExpanded)
        }
    }
}
