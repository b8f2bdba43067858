/*
 * Row showing an organization name whose whole area is clickable and forwards every tap to the
 * supplied callback. The listener is attached in bind and cleared in unbind, so a recycled view
 * never invokes this item's callback.
 */
package ru.privatix.giszkh2dev.debts.items

import android.view.View
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_debt_organization.*
import ru.privatix.giszkh2.R

class DebtOrganizationItem(
    private val organizationName: String,
    private val onClick: () -> Unit
) : Item(), View.OnClickListener {
    override fun getLayout(): Int = R.layout.item_debt_organization

    override fun unbind(viewHolder: ViewHolder) {
        viewHolder.root.setOnClickListener(null)
        super.unbind(viewHolder)
    }

    /**
     * The view argument is ignored, and any tap on the row runs the same callback.
     */
    override fun onClick(view: View?) {
        onClick.invoke()
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.run {
            tvDebtOrganizationName?.run { setText(organizationName) }
            root.setOnClickListener(this@DebtOrganizationItem)
        }
    }
}
