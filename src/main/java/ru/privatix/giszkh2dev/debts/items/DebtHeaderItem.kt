/*
 * Header row of an expandable Groupie group for one debt, showing its number, an optional creation
 * date, the status name and an icon and colour picked from the status code. Groupie hands the
 * owning ExpandableGroup to setExpandableGroup. A click on the row toggles that group and asks it
 * to rebind position 0, so the arrow icon is redrawn for the new state. The click listener is
 * attached in bind and removed in unbind. isSameAs lets diffing treat two headers with equal
 * number, date and type as the same row.
 */
package ru.privatix.giszkh2dev.debts.items

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_debt_header.*
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.debts.Debt
import ru.privatix.giszkh2dev.utils.DateUtils
import java.util.Calendar

internal class DebtHeaderItem(
    private val number: String,
    private val createDate: Calendar?,
    private val resultType: Debt.Type
) : Item(), ExpandableItem, View.OnClickListener {

    override fun getLayout(): Int = R.layout.item_debt_header

    /**
     * Dropping the listener keeps a recycled view from calling back into this item after it is
     * bound elsewhere.
     */
    override fun unbind(viewHolder: ViewHolder) {
        super.unbind(viewHolder)
        viewHolder.root.setOnClickListener(null)
    }

    /**
     * Identity for diffing covers all three constructor values; an item of any other class never
     * matches.
     */
    override fun isSameAs(otherItem: com.xwray.groupie.Item<*>?): Boolean = if (otherItem is DebtHeaderItem) {
        otherItem.number == number && otherItem.createDate == createDate && otherItem.resultType == resultType
    } else {
        false
    }

    /**
     * Does nothing until a group has been assigned; position 0 of the group is this header, so its
     * arrow is refreshed after the toggle.
     */
    override fun onClick(view: View?) {
        expandableGroup?.apply {
            onToggleExpanded()
            notifyItemChanged(0)
        }
    }

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        expandableGroup = onToggleListener
    }

    /**
     * Stays null while the item is not the header of an ExpandableGroup, and then the arrow shows
     * as collapsed.
     */
    private var expandableGroup: ExpandableGroup? = null

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.run {
            val context = root.context
            // Comparing with `!= true` treats a missing group the same as a collapsed one.
            ivGroupToggle?.run {
                setImageResource(
                    if (expandableGroup?.isExpanded != true)
                        R.drawable.ic_group_collapsed
                    else
                        R.drawable.ic_group_expanded
                )
            }

            ivTypeIcon?.run {
                setImageResource(iconRes)
            }
            tvDebtStatus?.run {
                setTextColor(ContextCompat.getColor(context, colorRes))
                text = resultType.name
            }

            // Without a date only the number fills the short pattern; with one, the number and the
            // formatted date fill the full pattern.
            tvHeader?.run {
                val text = if (createDate == null) {
                    context.getString(
                        R.string.debts_result_header_pattern_short,
                        number
                    )
                } else {
                    context.getString(
                        R.string.debts_result_header_pattern_full,
                        number,
                        DateUtils.formatDate(createDate)
                    )
                }
                setText(text)
            }

            root.setOnClickListener(this@DebtHeaderItem)
        }
    }

    /**
     * Code "3" maps to red, "4" to green and any other code to gray; colorRes below uses the same
     * mapping and must be kept in step with it.
     */
    @get:DrawableRes
    private val iconRes: Int get() = when (resultType.code) {
        "3" -> R.drawable.ic_debt_compensation_red
        "4" -> R.drawable.ic_debt_compensation_green
        else -> R.drawable.ic_debt_compensation_gray
    }

    @get:ColorRes
    private val colorRes: Int get() = when (resultType.code) {
        "3" -> R.color.zkh_red
        "4" -> R.color.zkh_green
        else -> R.color.zkh_gray
    }
}
