/*
 * Turns a list of account documents into flat payment-confirmation rows and renders them in a
 * RecyclerView. buildItems runs once in init. For each document it adds an address header when the
 * formatted address changes and an organization header when the organization changes, then a
 * period row and, when the document has more than one beneficiary, beneficiary rows. One footer
 * ends the list. Each row's ItemType ordinal is its view type, and period and beneficiary rows
 * share one layout. Tapping the info icon on a period row hands its AccountDocument to the
 * ClickListener.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.PaymentDocument
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentType
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.views.AppTextView

/**
 * Headers are emitted only when a value differs from the previous document's. Documents with the
 * same address or organization that are not next to each other in pdList each get a repeated
 * header.
 */
class PaymentDocumentAdapter(
    private val context: Context,
    pdList: List<AccountDocument>,
    val clickListener: ClickListener
) : RecyclerView.Adapter<AddressViewHolder>()
{

    private val inflater = LayoutInflater.from(context)
    private val items: List<Item2>
    /**
     * Passed to getPeriodMonthSafe, which turns a document's period into a month name.
     */
    private val monthNames = context.resources.getStringArray(R.array.common_months)

    /**
     * The areas' addresses are joined with blank lines between them. The joined string is shown in
     * the address row and is also the grouping key that buildItems compares.
     */
    private fun formatAddresses(document: AccountDocument) =
        document.account.areasSafe
            .joinToString(separator = "\n\n") { area ->
                area.addressSafe
            }

    private fun getAmount(document: AccountDocument) =
        document.document.getResultAmountSafe(document.acquiringMinimalPaymentSum)

    private fun formatDocumentTitle(document: PaymentDocument) =
        if (document.paymentDocumentTypeSafe == PaymentDocumentType.DEBT) {
            context.getString(R.string.payments_confirm_doc_type_debt)
        } else {
            // The month name is lowercased and put into a resource pattern together with the
            // period year. Debt documents skip this and use a fixed title.
            val month = document.getPeriodMonthSafe(monthNames).lowercase()
            context.getString(
                R.string.payment_documents_default_document,
                month,
                document.periodYearSafe
            )
        }

    private fun onInfoClick(item: Item2) {
        item.document?.let { document ->
            clickListener.onDocumentClick(document)
        }
    }

    private fun buildItems(list: List<AccountDocument>) =
        mutableListOf<Item2>().apply {
            var lastAddresses = ""
            var lastOrganizationTitle = ""
            list.forEach { item ->
                with(formatAddresses(item)) {
                    if (this != lastAddresses) {
                        add(
                            Item2(type = ItemType.ADDRESS, title = this)
                        )
                        lastAddresses = this
                        // Clearing the organization on an address change forces the organization
                        // header to appear again under each new address, even if the organization
                        // is unchanged.
                        lastOrganizationTitle = ""
                    }
                }
                with(item.document.accountInfoSafe.organizationNameSafe) {
                    if (this != lastOrganizationTitle) {
                        add(
                            Item2(type = ItemType.ORGANIZATION, title = this)
                        )
                        lastOrganizationTitle = this
                    }
                }
                add(
                    Item2(
                        type = ItemType.PERIOD,
                        title = formatDocumentTitle(item.document),
                        amount = getAmount(item),
                        document = item
                    )
                )
                // The count is checked on beneficiariesSafe, while the rows come from
                // beneficiariesForPayment, each showing its name and receiverRemainder.
                if (item.document.beneficiariesSafe.size > 1) {
                    item.document.beneficiariesForPayment.forEach { beneficiary ->
                        add(
                            Item2(
                                type = ItemType.BENEFICIARY,
                                title = beneficiary.beneficiarySafe,
                                amount = beneficiary.receiverRemainder
                            )
                        )
                    }
                }
            }
            // The footer is always last, so an empty pdList still yields one row.
            add(
                Item2(type = ItemType.FOOTER)
            )
        }


    init {
        items = buildItems(pdList)
    }

    override fun onBindViewHolder(viewHolder: AddressViewHolder, position: Int) {
        val item = items[position]
        // FOOTER falls into the empty branch because its layout has nothing to bind. Safe calls on
        // findViewById skip any view a layout lacks.
        when (item.type) {
            ItemType.ADDRESS -> {
                viewHolder.itemView.findViewById<AppTextView>(R.id.addressText)?.text = item.title
            }
            ItemType.ORGANIZATION -> {
                viewHolder.itemView.findViewById<TextView>(R.id.titleText)?.text = item.title
            }
            ItemType.PERIOD -> {
                with(viewHolder.itemView) {
                    findViewById<TextView>(R.id.dateText)?.text = item.title
                    // The amount is formatted by FieldUtils, placed into the roubles string, and
                    // that string is then passed to Money.formatCurrency.
                    findViewById<TextView>(R.id.amountText)?.text = context.getString(
                        R.string.common_roubles,
                        FieldUtils.formatAmount(item.amount)
                    ).let { str ->
                        Money.formatCurrency(context, str)
                    }
                    // Period and beneficiary rows share one layout. Each branch sets the info
                    // icon's visibility explicitly, so a recycled holder does not keep the other
                    // row kind's state.
                    findViewById<ImageView>(R.id.infoImage)?.let { view ->
                        view.visibility = View.VISIBLE
                        view.setOnClickListener {
                            onInfoClick(item)
                        }
                    }

                }
            }
            ItemType.BENEFICIARY -> {
                with(viewHolder.itemView) {
                    findViewById<TextView>(R.id.dateText)?.apply {
                        text = item.title
                        setTextColor(ContextCompat.getColor(context, R.color.light_gray_text))
                    }
                    findViewById<TextView>(R.id.amountText)?.text = context.getString(
                        R.string.common_roubles,
                        FieldUtils.formatAmount(item.amount)
                    ).let { str ->
                        Money.formatCurrency(context, str)
                    }
                    // INVISIBLE hides the icon but keeps its space in the layout.
                    findViewById<ImageView>(R.id.infoImage)?.visibility = View.INVISIBLE
                }
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        // Any type not matched above, which here is only FOOTER, gets the footer layout.
        val view: View = when {
            viewType == ItemType.ADDRESS.ordinal -> {
                inflater.inflate(R.layout.item_payment_pds_document_confirm_address, parent, false)
            }
            viewType == ItemType.ORGANIZATION.ordinal -> {
                inflater.inflate(R.layout.item_payment_pds_document_confirm_organization, parent, false)
            }
            viewType == ItemType.PERIOD.ordinal || viewType == ItemType.BENEFICIARY.ordinal -> {
                inflater.inflate(R.layout.item_payment_pds_document_confirm_beneficiary, parent, false)
            }
            else -> {
                inflater.inflate(R.layout.item_payment_pds_document_confirm_footer, parent, false)
            }
        }
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    /**
     * The ordinals double as RecyclerView view types. onCreateViewHolder and getItemViewType both
     * use them, so reordering stays consistent.
     */
    private enum class ItemType {
        ADDRESS, ORGANIZATION, PERIOD, BENEFICIARY, FOOTER
    }

    /**
     * Header and footer rows rely on the defaults: an empty title, a zero amount and a null
     * document. onInfoClick ignores rows without a document.
     */
    private class Item2(val type: ItemType, val title: String = "", val amount: Double = 0.0, val document: AccountDocument? = null)


    interface ClickListener {
        fun onDocumentClick(document: AccountDocument)
    }
}
