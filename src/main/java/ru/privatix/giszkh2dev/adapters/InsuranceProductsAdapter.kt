/*
 * Feeds a list with three kinds of rows built from DocumentItem: address rows, recipient rows and
 * insurance-product document rows. getView picks a layout by the item's type and inflates it only
 * when no recycled view is given. The new view gets a ViewHolder in its tag, and the item is then
 * bound through the matching bind method. Only insurance-product rows can be clicked. Document
 * rows show the settlement period and either the chosen product or a red "not chosen" text. They
 * also show either an arrow or an "impossible change" label, depending on whether the choice may
 * be changed.
 */
package ru.privatix.giszkh2dev.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.DocumentItem
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.views.AppTextView

class InsuranceProductsAdapter(activity: Activity) :
    ArrayAdapter<DocumentItem>(activity, 0) {

    private val inflater: LayoutInflater = activity.layoutInflater
    private val periodFormat: String = activity.getString(R.string.insurance_products_period_text)
    private val noInsuranceText = activity.getString(R.string.insurance_products_without_insurance_text)

    /**
     * The month index is clamped to 0..11 before it indexes the month-name array. For example, 13
     * becomes 11 and -1 becomes 0. Calendar.MONTH is zero-based, so 0 picks the first name.
     */
    private fun formatMonthYear(month: Int, year: Int): String = "${context.resources.getStringArray(R.array.common_months)[max(0, min(11, month))]} $year"

    private fun bindAddress(holder: ViewHolder?, item: DocumentItem?) {
        holder?.address?.text = item?.address ?: ""
    }

    /**
     * A missing period is passed on as an empty string, and DateUtils.parseDateCalendarSafe
     * supplies the calendar that the month and year are read from.
     */
    private fun bindDocument(holder: ViewHolder?, item: DocumentItem?) {
        val period = item?.accountDocument?.document?.period ?: ""
        val calendar = DateUtils.parseDateCalendarSafe(period)
        holder?.settlementPeriod?.apply {
            text = String.format(
                periodFormat,
                formatMonthYear(calendar[Calendar.MONTH], calendar[Calendar.YEAR]))
        }

        // Each branch sets the text, the colour and the icon together. A recycled view therefore
        // never keeps the look of the row it showed before.
        if (null != item?.accountDocument?.document?.insuranceProductChoice) {
            val insuranceProductName =
                item.accountDocument?.document?.insuranceProductChoice?.insuranceProduct?.insuranceProductNumber
            // this product number marks the choice without insurance
            if ("\u042100000" == insuranceProductName) {
                holder?.insuranceProductName?.text = noInsuranceText
            } else {
                val insuranceCompanyName =
                    item.accountDocument?.document?.insuranceProductChoice?.insuranceProduct?.organizationNameSafe
                // The name and the amount text are written only when an amount is present.
                val insuranceAmount = item.accountDocument?.document?.insuranceAmountSafe
                insuranceAmount?.let {
                    holder?.insuranceProductName?.text =
                        context.getString(
                            R.string.insurance_products_product_name, insuranceCompanyName,
                            Money.formatWithStyle(
                                context,
                                context.getString(R.string.common_roubles, FieldUtils.formatAmount(it.toDouble()))
                            ))
                }
            }

            // The colour is set here, in the chosen branch, because the not-chosen branch turns it
            // red and views are reused.
            holder?.insuranceProductName?.setTextColor(ContextCompat.getColor(context, R.color.item_insurance_title_text))
            holder?.icon?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_insurance))
        } else {
            holder?.insuranceProductName?.text = context.getString(R.string.insurance_products_not_chosen_text)
            holder?.insuranceProductName?.setTextColor(Color.RED)
            holder?.icon?.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_insurance_is_not_chosen))
        }

        // Comparing with true turns a null flag into false. Missing data therefore shows the
        // impossible-change label and hides the arrow.
        val insuranceProductChoicePossible = item?.accountDocument?.document?.insuranceProductChoicePossible == true
        holder?.impossibleChange?.visibility = if (insuranceProductChoicePossible) { View.GONE } else { View.VISIBLE }
        holder?.arrow?.visibility = if (insuranceProductChoicePossible) { View.VISIBLE } else { View.GONE }
    }

    private fun bindRecipient(holder: ViewHolder?, item: DocumentItem?) {
        holder?.recipientName?.text = item?.recipientName
    }

    /**
     * A null item reports type 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item?.type ?: 0
    }

    override fun isEnabled(position: Int): Boolean = getItem(position)?.type == DocumentItem.TYPE_INSURANCE_PRODUCT

    /**
     * Android expects getItemViewType to return values from 0 up to, but not including, this
     * count. Every DocumentItem type must therefore stay below TYPE_LAST.
     */
    override fun getViewTypeCount(): Int {
        return DocumentItem.TYPE_LAST
    }

    /**
     * Recycled views come from rows of the same view type, so the tag cast to ViewHolder matches
     * the layout. The else branch covers recipient rows, any other type and a null item.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        return when (item?.type) {
            DocumentItem.TYPE_INSURANCE_PRODUCT -> (convertView ?: inflater.inflate(R.layout.item_insurance_products_document,
                parent, false).apply {
                tag = ViewHolder.createDocumentHolder(this)
            })
                .let { bindDocument(it.tag as ViewHolder, item); it }
            DocumentItem.TYPE_ADDRESS -> (convertView ?: inflater.inflate(R.layout.item_insurance_product_address,
                parent, false).apply {
                tag = ViewHolder.createAddressHolder(this)
            })
                .let { bindAddress(it.tag as ViewHolder, item); it }
            else -> (convertView ?: inflater.inflate(R.layout.item_insurance_products_recipient,
                parent, false).apply {
                tag = ViewHolder.createRecipientHolder(this)
            })
                .let { bindRecipient(it.tag as ViewHolder, item); it }
        }
    }

    /**
     * Each factory fills only the fields its layout has. Fields for other layouts stay null, and
     * every bind method reaches them through safe calls.
     */
    class ViewHolder {
        var address: TextView? = null
        var recipientName: AppTextView? = null
        var icon: ImageView? = null
        var arrow: ImageView? = null
        var settlementPeriod: TextView? = null
        var insuranceProductName: TextView? = null
        var impossibleChange: TextView? = null

        companion object {
            fun createAddressHolder(view: View?): ViewHolder? =
                ViewHolder().apply { address = view?.findViewById(R.id.address) }

            /**
             * This factory starts from createRecipientHolder, so document rows also look up
             * recipient_name.
             */
            fun createDocumentHolder(view: View?): ViewHolder? =
                createRecipientHolder(view).apply {
                    icon = view?.findViewById(R.id.icon_payment_document)
                    arrow = view?.findViewById(R.id.icon_arrow)
                    settlementPeriod = view?.findViewById(R.id.settlement_period)
                    insuranceProductName = view?.findViewById(R.id.insurance_product_name)
                    impossibleChange = view?.findViewById(R.id.impossible_change)
                }

            fun createRecipientHolder(view: View?): ViewHolder =
                ViewHolder().apply { recipientName = view?.findViewById(R.id.recipient_name) }

        }
    }
}
