/*
 * Builds a flat list of typed rows for a payment details screen and shows each one with its own
 * layout in a RecyclerView. setData fills the list in a fixed order (one HEADER, then each
 * SUB_HEADER, then the beneficiary and service rows from buildItems) and refreshes the whole
 * adapter. getItemViewType passes the ItemType ordinal to onCreateViewHolder, which picks the
 * layout, and onBindViewHolder fills the views according to the item's type. Menu taps on the
 * header and service taps on DEFAULT documents are reported through PaymentDetailsCallback.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.PaymentDetailsHeader
import ru.privatix.giszkh2dev.models.PaymentDetailsSubHeader
import ru.privatix.giszkh2dev.models.domain.BeneficiaryServices
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentType
import ru.privatix.giszkh2dev.models.domain.Service
import ru.privatix.giszkh2dev.views.SwipeRevealLayout

class PaymentDetailsAdapter2(
    val context: Context,
    private val documentType: PaymentDocumentType,
    val callback: PaymentDetailsCallback
):
    RecyclerView.Adapter<AddressViewHolder>() {

    enum class ItemType {
        BENEFICIARY,
        SERVICE,
        HEADER,
        SUB_HEADER
    }

    /**
     * One row of the list, where only the fields matching type are filled: header for HEADER,
     * subHeader for SUB_HEADER, title and value for BENEFICIARY, and title, value and service for
     * SERVICE.
     */
    class PaymentDetailsItem(
        val type: PaymentDetailsAdapter2.ItemType,
        val header: PaymentDetailsHeader? = null,
        val subHeader: PaymentDetailsSubHeader? = null,
        val title: String  = "",
        val value: String  = "",
        val service: Service? = null,
        val customColor: Int? = null
    )

    /**
     * Fallback text color for sub-header values that carry no custom color.
     */
    private val lightGrayColor = ContextCompat.getColor(context, R.color.light_gray_text)

    interface PaymentDetailsCallback {
        fun onMenuClick()
        fun onServiceSelected(service: Service)
    }

    /**
     * Starts empty, so the adapter shows nothing until setData is called.
     */
    private var itemList = ArrayList<PaymentDetailsAdapter2.PaymentDetailsItem>()

    /**
     * Flattens beneficiaries into rows, placing each beneficiary's services right after it. A
     * BENEFICIARY row is emitted only when there is more than one beneficiary: two beneficiaries
     * with 3 and 1 services give 2 + 4 = 6 rows, while a single beneficiary with 3 services gives
     * just its 3 SERVICE rows. An empty list gives no rows.
     */
    private fun buildItems(list: List<BeneficiaryServices>): ArrayList<PaymentDetailsItem> {

        val result = ArrayList<PaymentDetailsItem>()
        list.forEach { beneficiaryServices ->

            if (list.size > 1)
            {
                result.add(
                    PaymentDetailsItem(
                        PaymentDetailsAdapter2.ItemType.BENEFICIARY,
                        title = beneficiaryServices.beneficiary,
                        value = beneficiaryServices.total.toString()
                    )
                )
            }

            beneficiaryServices.services.forEach { item ->

                result.add(
                    PaymentDetailsItem(
                        PaymentDetailsAdapter2.ItemType.SERVICE,
                        title = item.serviceName,
                        value = item.amountOverallSafe,
                        service = item
                    )
                )
            }
        }

        return result
    }

    fun setData(
        beneficiaryList: List<BeneficiaryServices>,
        header: PaymentDetailsHeader,
        subHeaderList: List<PaymentDetailsSubHeader>
    ) {

        // Replaces the list rather than appending to it: with 2 sub-headers and the 6 rows from
        // the buildItems example, the list ends up with 1 + 2 + 6 = 9 rows, with the header always
        // at position 0.
        itemList.clear()

        itemList.add(PaymentDetailsAdapter2.PaymentDetailsItem(PaymentDetailsAdapter2.ItemType.HEADER, header = header))

        subHeaderList.forEach {
            itemList.add(PaymentDetailsAdapter2.PaymentDetailsItem(PaymentDetailsAdapter2.ItemType.SUB_HEADER, subHeader = it))
        }

        itemList.addAll(buildItems(beneficiaryList))

        // The whole list is replaced, so a full-refresh notification is used.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val item = itemList[position]
        // The ordinal serves as the view type, so onCreateViewHolder compares against the same
        // ordinals; reordering the enum changes the numbers but keeps both sides in step.
        return item.type.ordinal
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        param: Int
    ): AddressViewHolder {

        val inflater = LayoutInflater.from(context)

        // Only header rows get these listeners. Tapping the icon slides the swipe container open,
        // and tapping the revealed menu reports onMenuClick and then closes the container. The
        // header layout must contain the icon, swipeMenu and swipeContainer views, since the
        // findViewById results are used without null checks.
        fun attachListeners(viewHolder: AddressViewHolder): AddressViewHolder {

            viewHolder.itemView.findViewById<LinearLayout>(R.id.foreground).setOnClickListener {
            }

            viewHolder.itemView.findViewById<ImageView>(R.id.icon).setOnClickListener {

                viewHolder.itemView.findViewById<SwipeRevealLayout>(R.id.swipeContainer).open(true)
            }

            viewHolder.itemView.findViewById<TextView>(R.id.swipeMenu).setOnClickListener {

                callback.onMenuClick()

                viewHolder.itemView.findViewById<SwipeRevealLayout>(R.id.swipeContainer).close(true)
            }

            return viewHolder
        }

        return when(param) {

            PaymentDetailsAdapter2.ItemType.HEADER.ordinal -> {

                val view = inflater.inflate(R.layout.item_payment_details_header_services_paid, parent, false)
                attachListeners(AddressViewHolder(view))
            }

            PaymentDetailsAdapter2.ItemType.SUB_HEADER.ordinal -> {

                val view = inflater.inflate(R.layout.item_payment_details_sub_header, parent, false)
                AddressViewHolder(view)
            }

            PaymentDetailsAdapter2.ItemType.BENEFICIARY.ordinal -> {

                val view = inflater.inflate(R.layout.item_payment_details_beneficiary, parent, false)
                AddressViewHolder(view)
            }

            else -> {

                // Any type not matched above, which leaves SERVICE, uses the service layout.
                val view = inflater.inflate(R.layout.item_payment_details_service, parent, false)
                AddressViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: AddressViewHolder, index: Int) {

        val item = itemList[index]

        when (item.type) {

            ItemType.HEADER -> {
                // Views are looked up with nullable types, so a layout lacking one of these ids is
                // skipped instead of failing.
                holder.itemView.findViewById<TextView?>(R.id.accountText)?.text = item.header?.accountResultText
            }
            ItemType.SUB_HEADER -> {

                holder.itemView.findViewById<TextView?>(R.id.titleText)?.text = item.subHeader?.title

                holder.itemView.findViewById<TextView?>(R.id.valueText)?.apply{

                    text = item.subHeader?.value

                    // The color is set on every bind, falling back to light gray, so a recycled
                    // view never keeps a custom color from another row.
                    this.setTextColor(item.subHeader?.customTextColor ?: lightGrayColor)
                }
            }

            ItemType.BENEFICIARY -> {

                holder.itemView.findViewById<TextView?>(R.id.titleTextBeneficiary)?.run {
                    text = item.title
                }

                holder.itemView.findViewById<TextView?>(R.id.valueTextBeneficiary)?.run {
                    // The raw value is inserted into the roubles string first, and the result is
                    // then passed to Money. For beneficiary rows the value is
                    // total.toString().
                    text = Money.format(
                        this@PaymentDetailsAdapter2.context,
                        this@PaymentDetailsAdapter2.context.getString(R.string.common_roubles, item.value)
                    )
                }
            }
            ItemType.SERVICE -> {

                holder.itemView.findViewById<TextView?>(R.id.titleTextService)?.run {
                    text = item.title
                }

                holder.itemView.findViewById<TextView?>(R.id.valueTextService)?.run {
                    // Uses the same formatting path as beneficiary rows, with the service's
                    // amountOverallSafe as the value.
                    text = Money.format(
                        this@PaymentDetailsAdapter2.context,
                        this@PaymentDetailsAdapter2.context.getString(R.string.common_roubles, item.value)
                    )
                }

                // DEBT and FINES hide the info button and set no click handler. Only DEFAULT shows
                // the button and reports the row's Service through onServiceSelected, and any
                // other type leaves the button as inflated.
                when(documentType) {

                    // Service details open only for default documents
                    PaymentDocumentType.DEBT,
                    PaymentDocumentType.FINES -> {

                        holder.itemView.findViewById<ImageView?>(R.id.openInfoButton)?.visibility = View.GONE
                    }

                    PaymentDocumentType.DEFAULT -> {

                        holder.itemView.findViewById<ImageView?>(R.id.openInfoButton)?.visibility = View.VISIBLE

                        holder.itemView.setOnClickListener {

                            // Rows without a service do nothing on tap.
                            item.service?.run {

                                callback.onServiceSelected(this)
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }

}
