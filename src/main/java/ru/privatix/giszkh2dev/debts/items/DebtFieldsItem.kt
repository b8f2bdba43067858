/*
 * Shows a debt's creation date, address and optional period in one row of a Groupie list, filling
 * the views from the constructor values on every bind.
 */
package ru.privatix.giszkh2dev.debts.items

import android.view.View
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_debt_fields.*
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.CalendarPeriod
import ru.privatix.giszkh2dev.utils.DateUtils
import java.util.Calendar

class DebtFieldsItem(
    private val period: CalendarPeriod?,
    private val createDate: Calendar,
    private val address: String
) : Item() {

    override fun getLayout(): Int = R.layout.item_debt_fields

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.run {
            val context = root.context
            // Each view is reached through a safe call, so a view that resolves to null is skipped
            // rather than failing the bind.
            tvDebtDate?.run { text = DateUtils.formatDate(createDate) }
            tvDebtAddress?.run { text = address }

            // Both branches set visibility explicitly, so a reused view never keeps a period left
            // from another row; with a period the value reads as the pattern filled with the
            // formatted start and end dates.
            period?.run {
                tvDebtPeriodTitle?.visibility = View.VISIBLE
                tvDebtPeriod?.visibility = View.VISIBLE
                tvDebtPeriod?.text = context.getString(
                    R.string.debts_period_field_pattern,
                    DateUtils.formatDate(startDate),
                    DateUtils.formatDate(endDate)
                )
            } ?: run {
                tvDebtPeriodTitle?.visibility = View.GONE
                tvDebtPeriod?.visibility = View.GONE
            }
        }
    }
}
