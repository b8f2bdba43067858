/*
 * Binds each AppealReceiver to an item_appeal_receiver row. onCreateViewHolder always inflates a
 * ReceiverViewHolder. onBindViewHolder picks an icon, a label and a color from the receiver's
 * status and passes them to bindStatus, which also sets the new-date counter through
 * countNewDates. Labels and colors are resolved once in the constructor and reused for every row.
 * Both the counter and the bold name come from comparing parsed dates with the single
 * lastViewedDate string given at construction, and a click reports the bound item through
 * clickListener.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.appeals.AppealReceiver
import ru.privatix.giszkh2dev.models.domain.appeals.AppealStatus
import ru.privatix.giszkh2dev.models.domain.appeals.ReceiverType
import ru.privatix.giszkh2dev.utils.FormatUtils.parseDateTime

/**
 * Lists appeal receivers. Each row shows a status icon, text and color, a counter of dates on or
 * after lastViewedDate, and a bold name when the last action is missing or on or after that date.
 */
class AppealReceiversAdapter(
    context: Context,
    stringLastViewedDate: String,
    items: List<AppealReceiver>,
    private val clickListener: (item: AppealReceiver) -> Unit
) :
    RecyclerView.Adapter<AddressViewHolder>() {
    /**
     * Kept as a raw string, so parseDateTime parses it again at each comparison in countNewDates
     * and onBindViewHolder.
     */
    private val lastViewedDate = stringLastViewedDate
    private val items = items
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * These labels and the colors below are looked up once per adapter, so binding does no
     * resource lookups. Each status branch in onBindViewHolder pairs one label with one color.
     */
    private val notSentText = context.getString(R.string.appeal_receivers_not_sent)
    private val sentText = context.getString(R.string.appeal_receivers_send)
    private val executedText = context.getString(R.string.appeal_receivers_executed)
    private val recalledText = context.getString(R.string.appeal_receivers_recalled)
    private val inProcessText = context.getString(R.string.appeal_receivers_in_process)
    private val sentColor: Int =
        ContextCompat.getColor(context, R.color.appeal_receivers_item_sent_text)
    private val notSentColor: Int = ContextCompat.getColor(
        context,
        R.color.appeal_receivers_item_not_send_text
    )
    private val executedColor: Int = ContextCompat.getColor(
        context,
        R.color.appeal_receivers_item_executed_text
    )
    private val recalledColor: Int = ContextCompat.getColor(
        context,
        R.color.appeal_receivers_item_recalled_text
    )
    private val inProcessColor: Int = ContextCompat.getColor(
        context,
        R.color.appeal_receivers_item_in_process_text
    )

    /**
     * Caches the name and status views so onBindViewHolder can set the typeface, name and
     * visibility directly; bindStatus still finds its views by id on itemView.
     */
    class ReceiverViewHolder(private val view: View) : AddressViewHolder(view) {
        val organizationNameView: TextView
        val statusTextView: TextView
        private val statusIconView: ImageView
        private val counterView: TextView

        init {
            organizationNameView = view.findViewById(R.id.organizationName)
            statusTextView = view.findViewById(R.id.statusText)
            statusIconView = view.findViewById(R.id.statusIcon)
            counterView = view.findViewById(R.id.counter)
        }
    }

    /**
     * Fills the status part of a row: icon, label, optional color and new-date counter. It finds
     * views by id on itemView, so it works with any AddressViewHolder whose layout has these ids.
     * A null color leaves the label's current text color in place.
     */
    private fun bindStatus(
        holder: AddressViewHolder,
        iconResourceId: Int,
        status: String,
        color: Int?,
        receiver: AppealReceiver
    ) {
        val organizationNameView: TextView = holder.itemView.findViewById(R.id.organizationName)
        val statusTextView: TextView = holder.itemView.findViewById(R.id.statusText)
        val statusIconView: ImageView = holder.itemView.findViewById(R.id.statusIcon)
        val counterView: TextView = holder.itemView.findViewById(R.id.counter)
        statusIconView.setImageResource(iconResourceId)
        statusTextView.text = status
        if (color != null) {
            statusTextView.setTextColor(
                color
            )
        }
        // The counter is hidden at zero so a row with nothing new shows no badge. For example,
        // three dates with two of them on or after lastViewedDate show 2.
        var countNewDates = countNewDates(receiver)
        if (countNewDates == 0) {
            counterView.visibility = View.GONE
        } else {
            counterView.text = countNewDates.toString()
            counterView.visibility = View.VISIBLE
        }
    }

    /**
     * Counts the receiver's dates that are on or after lastViewedDate, so a date equal to it is
     * counted. Empty strings are skipped before parsing, and an empty dates list gives 0, which
     * hides the counter.
     */
    private fun countNewDates(receiver: AppealReceiver): Int {
        var count = 0
        receiver.dates.forEach {
            if (it.isNotEmpty() && parseDateTime(it) >= parseDateTime(lastViewedDate)) {
                count++
            }
        }
        return count
    }

    /**
     * Only ReceiverViewHolder rows are filled; any other holder returns before a click listener is
     * attached. The listener captures the item bound here, so a click reports the item from the
     * row's last bind.
     */
    override fun onBindViewHolder(viewHolder: AddressViewHolder, position: Int) {
        val item = items[position]
        when (viewHolder) {
            is ReceiverViewHolder -> {
                // A status not listed falls into the empty branch, which leaves the icon, label
                // and counter as this row last had them.
                when (item.receiverAppealStatus) {
                    AppealStatus.NOT_SEND -> {
                        bindStatus(
                            viewHolder,
                            R.drawable.ic_appeal_receiver_not_sent,
                            notSentText,
                            notSentColor,
                            item
                        )
                    }

                    AppealStatus.SENT -> {
                        bindStatus(
                            viewHolder,
                            R.drawable.ic_appeal_receiver_sent,
                            sentText,
                            sentColor,
                            item
                        )
                    }

                    AppealStatus.EXECUTED -> {
                        bindStatus(
                            viewHolder,
                            R.drawable.ic_appeal_receiver_executed,
                            executedText,
                            executedColor,
                            item
                        )
                    }

                    AppealStatus.RECALLED -> {
                        bindStatus(
                            viewHolder,
                            R.drawable.ic_appeal_receiver_recalled,
                            recalledText,
                            recalledColor,
                            item
                        )
                    }

                    AppealStatus.IN_PROGRESS -> {
                        bindStatus(
                            viewHolder,
                            R.drawable.ic_appeal_receiver_in_progress,
                            inProcessText,
                            inProcessColor,
                            item
                        )
                    }

                    else -> {}
                }
                // Without lastActionDate the name is shown bold, as new. A date equal to
                // lastViewedDate counts as new and is shown bold.
                if (item.lastActionDate != null) {
                    if (parseDateTime(item.lastActionDate!!) >= parseDateTime(lastViewedDate)) {
                        viewHolder.organizationNameView.setTypeface(null, Typeface.BOLD)
                    } else {
                        viewHolder.organizationNameView.setTypeface(null, Typeface.NORMAL)
                    }
                } else {
                    viewHolder.organizationNameView.setTypeface(null, Typeface.BOLD)
                }
                viewHolder.organizationNameView.text = item.receiverName
                // Receivers of type NOT_REG_ORGANIZATION show no status label; every other type
                // shows it, which also restores the label on a row reused from such a receiver.
                viewHolder.statusTextView.visibility =
                    if (item.receiverType == ReceiverType.NOT_REG_ORGANIZATION)
                        View.GONE
                    else
                        View.VISIBLE
            }

            else -> return
        }
        viewHolder.itemView.setOnClickListener {
            clickListener(item)
        }
    }

    /**
     * There is one layout and one holder type, so rows this adapter creates always take the
     * ReceiverViewHolder branch in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = layoutInflater.inflate(
            R.layout.item_appeal_receiver,
            parent,
            false
        )
        return ReceiverViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
