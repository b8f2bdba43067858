/*
 * Shows a confirmation list of payment beneficiaries in a RecyclerView: one card per
 * beneficiary-and-sum pair, then one bottom overscroll item. Format strings, colours and padding
 * are read from resources once in init and reused on every bind. getItemViewType returns layout
 * resource ids, which onCreateViewHolder inflates directly. Header highlighting is applied when a
 * holder is created. onBindViewHolder fills each beneficiary's fields, plus the account number and
 * payment period from the shared payment document.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.domain.Beneficiary
import ru.privatix.giszkh2dev.models.domain.PaymentDocument
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FileUtils

/**
 * Each pair holds a beneficiary and the sum to pay it; the payment document supplies the account
 * number and period repeated on every card.
 */
internal class BeneficiaryConfirmAdapter(private val context: Context, private val paymentDocument: PaymentDocument, private val beneficiaries: List<Pair<Beneficiary, Double>>) : RecyclerView.Adapter<AddressViewHolder?>() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * True for zero or several beneficiaries; only then are card headers highlighted.
     */
    private val multipleBeneficiaries: Boolean
    private val groupPaddingBottom: Int
    private val primaryColor: Int
    private val whiteColor: Int
    private val innFormat: String
    private val kppFormat: String
    private val bikFormat: String
    private val accountFormat: String
    private val correspondentAccountFormat: String
    private val defaultValue: String
    private val roublesSuffix: String
    /**
     * A null, empty or whitespace-only value such as "  " is replaced by defaultValue.
     */
    private fun valueOrDefault(s: String?): String {
        return if (s == null || s.isBlank()) defaultValue else s
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // The last position is the overscroll footer, which has no data to bind.
        if (position >= beneficiaries.size) {
            return
        }
        val pair = beneficiaries[position]
        val beneficiary = pair.first
        val sum = pair.second
        // Every lookup is null-safe, so a layout without one of these ids just skips that field.
        val v = holder.containerView
        (v.findViewById<View>(R.id.organizationName) as TextView?)?.text = valueOrDefault(beneficiary.beneficiary)
        (v.findViewById<View>(R.id.inn) as TextView?)?.text = String.format(innFormat, valueOrDefault(beneficiary.beneficiaryInn))
        (v.findViewById<View>(R.id.kpp) as TextView?)?.text = String.format(kppFormat, valueOrDefault(beneficiary.beneficiaryKpp))
        (v.findViewById<View>(R.id.bankName) as TextView?)?.text = valueOrDefault(beneficiary.bank)
        (v.findViewById<View>(R.id.bankInn) as TextView?)?.text = String.format(innFormat, valueOrDefault(beneficiary.bankInn))
        (v.findViewById<View>(R.id.bankKpp) as TextView?)?.text = String.format(kppFormat, valueOrDefault(beneficiary.bankKpp))
        (v.findViewById<View>(R.id.bik) as TextView?)?.text = String.format(bikFormat, valueOrDefault(beneficiary.bik))
        (v.findViewById<View>(R.id.operatingAccount) as TextView?)?.text = String.format(accountFormat, valueOrDefault(beneficiary.account))
        (v.findViewById<View>(R.id.correspondentAccount) as TextView?)?.text = String.format(correspondentAccountFormat, valueOrDefault(beneficiary.correspondentAccount))
        (v.findViewById<View>(R.id.accountNumber) as TextView?)?.text = valueOrDefault(paymentDocument.accountInfoSafe.accountNumber)
        val paymentPeriod = v.findViewById<View>(R.id.paymentPeriod) as TextView?
        if (paymentPeriod != null) {
            // Month names come from a resource array and are passed to the document, which builds
            // the period text placed into the period format string.
            val months = v.context.resources.getStringArray(R.array.common_months)
            paymentPeriod.text = v.context.getString(R.string.payment_confirm_payment_period_value, paymentDocument.getPeriodMonthYearSafe(months))
        }
        (v.findViewById<View>(R.id.paymentSum) as TextView?)?.text = Money.withCurrency(layoutInflater.context, String.format(roublesSuffix, FieldUtils.formatAmount(sum)))
    }

    /**
     * The view type parameter v is a layout id from getItemViewType, so it is inflated as-is;
     * footer holders get no styling.
     */
    override fun onCreateViewHolder(parent: ViewGroup, v: Int): AddressViewHolder {
        val containerView = layoutInflater.inflate(v, parent, false)
        val addressViewHolder = AddressViewHolder(containerView)
        if (v == R.layout.item_payment_confirm_beneficiary) {
            val v = addressViewHolder.containerView
            // Styling depends only on multipleBeneficiaries, set once in init, so applying it at
            // creation covers all later binds of the holder.
            if (multipleBeneficiaries) {
                (v.findViewById<View>(R.id.headerGroup) as LinearLayout?)?.let {
                    // Only the bottom padding is replaced; the other sides keep their layout
                    // values.
                    it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, groupPaddingBottom)
                    it.setBackgroundColor(primaryColor)
                }
                (v.findViewById<View>(R.id.organizationNameLabel) as TextView?)?.setTextColor(whiteColor)
                (v.findViewById<View>(R.id.organizationName) as TextView?)?.setTextColor(whiteColor)
                (v.findViewById<View>(R.id.inn) as TextView?)?.setTextColor(whiteColor)
                (v.findViewById<View>(R.id.kpp) as TextView?)?.setTextColor(whiteColor)
                v.findViewById<View>(R.id.shadow)?.visibility = View.VISIBLE
            }
        }
        return addressViewHolder
    }

    override fun getItemCount(): Int {
        // One extra slot for the footer, so an empty list still reports a count of 1.
        return beneficiaries.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == beneficiaries.size) {
            R.layout.item_overscroll_bottom
        } else {
            R.layout.item_payment_confirm_beneficiary
        }
    }

    /**
     * Runs after layoutInflater is set; resolves resources once so binding does no string or
     * colour lookups.
     */
    init {
        multipleBeneficiaries = beneficiaries.size != 1
        // The dimension resource value, truncated to Int, is passed through FileUtils.dpToPx
        // before use as padding.
        groupPaddingBottom = FileUtils.dpToPx(context, context.resources.getDimension(R.dimen.payment_confirm_group_padding_bottom).toInt())
        primaryColor = ContextCompat.getColor(context, R.color.primary)
        whiteColor = ContextCompat.getColor(context, R.color.zkh_white)
        innFormat = context.getString(R.string.payment_confirm_inn)
        kppFormat = context.getString(R.string.payment_confirm_kpp)
        bikFormat = context.getString(R.string.payment_confirm_bik)
        accountFormat = context.getString(R.string.payment_confirm_operating_account)
        correspondentAccountFormat = context.getString(R.string.payment_confirm_correspondent_account)
        defaultValue = context.getString(R.string.payment_confirm_default_value)
        roublesSuffix = context.getString(R.string.common_roubles)
    }
}
