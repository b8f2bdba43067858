/*
 * Shows a payment's details as a scrolling list: an optional header row followed by one row per
 * invoice. setItems rebuilds the private items list and redraws the whole view. getItemViewType
 * reports each entry's kind, so onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it from the same entry. Status labels and colours are read from resources
 * once, at construction, and reused on every bind. Tapping an invoice row passes that invoice to
 * the optional listener.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.PaymentDetailsHeader
import ru.privatix.giszkh2dev.models.domain.Invoice

/**
 * listener may be null, in which case tapping an invoice row does nothing.
 */
class PaymentDetailsAdapter(
    private val context: Context,
    private val listener: OnInvoiceClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnInvoiceClickListener {
        fun onInvoiceClick(invoice: Invoice)
    }

    /**
     * value is what getItemViewType returns and what onCreateViewHolder compares against, so the
     * two values must stay distinct.
     */
    private enum class ItemType(val value: Int) {
        HEADER(0),
        INVOICE(1)
    }

    /**
     * Exactly one of header or invoice is non-null, set by whichever constructor built the entry;
     * type records which one.
     */
    private class ListItem {
        private val type: ItemType
        val header: PaymentDetailsHeader?
        val invoice: Invoice?

        constructor(header: PaymentDetailsHeader) {
            type = ItemType.HEADER
            this.header = header
            invoice = null
        }

        constructor(invoice: Invoice) {
            type = ItemType.INVOICE
            header = null
            this.invoice = invoice
        }

        fun getType(): ItemType = type
    }

    private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val statusText: TextView = itemView.findViewById(R.id.statusText)
        val accountText: TextView = itemView.findViewById(R.id.accountText)
        val iconView: ImageView = itemView.findViewById(R.id.iconHeader)
    }

    private class InvoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.icon_image)
        val invoiceNumberText: TextView = itemView.findViewById(R.id.invoice_number_text)
        val amountText: TextView = itemView.findViewById(R.id.amount_text)
        val statusText: TextView = itemView.findViewById(R.id.status_text)
    }

    /**
     * Holds the header, if any, at index 0, then the invoices in the order given to setItems.
     */
    private val items = ArrayList<ListItem>()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val titleFormat: String = context.getString(R.string.invoice_item_title)
    private val processedText: String = context.getString(R.string.invoice_processed)
    private val newText: String = context.getString(R.string.invoice_new)
    private val inProgressText: String = context.getString(R.string.invoice_in_progress)
    private val annulledText: String = context.getString(R.string.invoice_annulled)
    private val greenColor: Int = context.resources.getColor(R.color.zkh_green)
    private val yellowColor: Int = context.resources.getColor(R.color.zkh_yellow)
    private val redColor: Int = context.resources.getColor(R.color.zkh_red)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getType().value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than HEADER's 0 produces an invoice row.
        return if (viewType == ItemType.HEADER.value) {
            val view = inflater.inflate(R.layout.item_payment_details_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_payment_details_invoice, parent, false)
            InvoiceViewHolder(view)
        }
    }

    /**
     * Either argument may be null: a null list gives no invoice rows and a null header gives no
     * header row. For example, three invoices plus a header give four entries, with the header at
     * position 0 and the invoices at positions 1 to 3.
     */
    fun setItems(list: List<Invoice>?, header: PaymentDetailsHeader?) {
        items.clear()
        list?.forEach { items.add(ListItem(it)) }
        // Insert header at the top
        header?.let { items.add(0, ListItem(it)) }
        // The whole list is replaced, so every row is reported as changed rather than tracking
        // individual inserts.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder was created for this position's view type, so checking its class gives the
        // same answer as checking the entry's type.
        if (holder is HeaderViewHolder) {
            bindHeader(holder, items[position].header)
        } else {
            bindInvoice(holder.takeIf { it is InvoiceViewHolder } as? InvoiceViewHolder, items[position].invoice)
        }
    }

    private fun bindHeader(holder: HeaderViewHolder, header: PaymentDetailsHeader?) {
        // Activated only when isPayed is exactly true; a null header or a false value leaves it
        // off.
        holder.itemView.isActivated = header?.isPayed == true
        holder.accountText.text = header?.accountResultText ?: ""
        holder.statusText.text = header?.statusText ?: ""
        // The icon is set only when iconRes is non-null; otherwise the holder keeps whatever image
        // it already shows.
        header?.iconRes?.let { holder.iconView.setImageResource(it) }
    }

    private fun bindInvoice(holder: InvoiceViewHolder?, invoice: Invoice?) {
        if (holder == null) return
        // titleFormat receives reminderNumber, or an empty string when the invoice or its number
        // is null.
        holder.invoiceNumberText.text = String.format(titleFormat, invoice?.reminderNumber ?: "")
        // reminderTotalSafe is placed into the common_roubles string first, and that text is then
        // passed to Money.formatAmount.
        holder.amountText.text = Money.formatAmount(
            context,
            context.getString(
                R.string.common_roubles,
                invoice?.reminderTotalSafe?.toString() ?: ""
            )
        )

        // Status codes are matched exactly. Any other value clears the icon and text.
        when (invoice?.reminderStatus ?: "") {
            "NEW" -> applyStatus(holder, R.drawable.ic_awaiting, newText, yellowColor)
            "IN_PROGRESS" -> applyStatus(holder, R.drawable.ic_awaiting, inProgressText, yellowColor)
            "PROCESSED" -> applyStatus(holder, R.drawable.ic_green, processedText, greenColor)
            "ANNULLED" -> applyStatus(holder, R.drawable.ic_withdrawn, annulledText, redColor)
            else -> {
                holder.iconView.setImageDrawable(null)
                holder.statusText.text = ""
            }
        }

        // The click handler is set on every bind, so a recycled row reports the invoice it
        // currently shows.
        holder.itemView.setOnClickListener { onInvoiceClicked(invoice, this, it) }
    }

    /**
     * Sets the icon, label and text colour together for a recognised status code.
     */
    private fun applyStatus(
        holder: InvoiceViewHolder,
        imageRes: Int,
        text: String,
        scalarColor: Int
    ) {
        holder.iconView.setImageResource(imageRes)
        holder.statusText.text = text
        holder.statusText.setTextColor(scalarColor)
    }

    private fun onInvoiceClicked(invoice: Invoice?, adapter: PaymentDetailsAdapter, view: View) {
        // Nothing happens when either the invoice or the listener is null.
        invoice?.let { adapter.listener?.onInvoiceClick(it) }
    }
}
