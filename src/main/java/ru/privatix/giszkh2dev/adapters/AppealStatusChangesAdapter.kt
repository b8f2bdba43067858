/*
 * Lists AppealStatusChange entries, each shown as a status line, a date and an icon. The
 * constructor runs buildStatusChangeItems once and pairs each change with a flag from comparing
 * its date with lastViewedDate, so the flags stay fixed for the adapter's life. onBindViewHolder
 * uses that flag to choose the indicator and the typeface. Clicks pass the original change to the
 * ValueListener.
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
import java.text.SimpleDateFormat
import java.util.Locale
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.misc.ValueListener
import ru.privatix.giszkh2dev.models.domain.appeals.AppealStatus
import ru.privatix.giszkh2dev.models.domain.appeals.AppealStatusChange

class AppealStatusChangesAdapter(
    private val context: Context,
    lastViewedDate: String,
    items: List<AppealStatusChange>,
    private val clickListener: ValueListener<AppealStatusChange>
) : RecyclerView.Adapter<AddressViewHolder>() {
    private val statusChanges: List<StatusChangeItem>
    private val statusColor: Int
    private val dateColor: Int

    init {
        statusChanges = buildStatusChangeItems(lastViewedDate, items)
        // Both colors are the same for every row; the flag only changes the indicator and the
        // typeface.
        statusColor = ContextCompat.getColor(context, R.color.appeal_seen_status)
        dateColor = ContextCompat.getColor(context, R.color.appeal_seen_date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val viewItem =
            LayoutInflater.from(context).inflate(R.layout.item_appeal_status_change, parent, false)
        return AddressViewHolder(viewItem)
    }

    override fun onBindViewHolder(viewHolder: AddressViewHolder, position: Int) {
        val statusView = viewHolder.itemView.findViewById<TextView>(R.id.status)
        val dateView = viewHolder.itemView.findViewById<TextView>(R.id.date)
        val indicatorView = viewHolder.itemView.findViewById<View>(R.id.indicator)
        val iconView = viewHolder.itemView.findViewById<ImageView>(R.id.icon)
        val statusChange = statusChanges[position]
        // The label is the prefix string, a space, then the status text lowercased with the device
        // locale.
        statusView.text =  (context.getString(R.string.appeal_view_adapter_status) + " " +AppealStatus.getStatusText(
            context,
            statusChange.statusChange.status
        ).lowercase(Locale.getDefault()))

        // Longer values are cut to their first 10 characters. With the dd.MM.yyyy HH:mm:ss pattern
        // parsed below, this keeps the dd.MM.yyyy part and drops the time.
        if (statusChange.statusChange.changeDate.length > 10) {
            dateView.text = statusChange.statusChange.changeDate.substring(0, 10)
        } else {
            dateView.text = statusChange.statusChange.changeDate
        }
        // A set flag, meaning the change is earlier than lastViewedDate, hides the indicator and
        // uses normal type. Otherwise the indicator shows and the status is bold, which includes a
        // change dated exactly at lastViewedDate.
        if (statusChange.unseen) {
            indicatorView.visibility = View.GONE
            statusView.setTypeface(null, Typeface.NORMAL)
        } else {
            indicatorView.visibility = View.VISIBLE
            statusView.setTypeface(null, Typeface.BOLD)
        }
        statusView.setTextColor(statusColor)
        dateView.setTextColor(dateColor)
        // RECALLED uses the same icon as EXECUTED, and any status not listed gets the in-progress
        // icon.
        val iconId = when (statusChange.statusChange.status) {
            AppealStatus.SENT -> R.drawable.ic_status_sent_seen
            AppealStatus.EXECUTED -> R.drawable.ic_status_executed_seen
            AppealStatus.RECALLED -> R.drawable.ic_status_executed_seen
            else -> R.drawable.ic_status_in_progress_seen
        }
        iconView.setImageResource(iconId)
        viewHolder.containerView.setOnClickListener(View.OnClickListener {
            clickListener.onChanged(
                statusChange.statusChange
            )
        })
    }

    override fun getItemCount(): Int {
        return statusChanges.size
    }

    private fun buildStatusChangeItems(
        lastViewedDate: String,
        list: List<AppealStatusChange>
    ): List<StatusChangeItem> {
        // SimpleDateFormat.parse throws ParseException when text does not match this pattern, so
        // an unparsable lastViewedDate or changeDate makes the adapter's construction fail.
        val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
        val lastViewed = dateFormat.parse(lastViewedDate)
        // The flag is set for changes made before the last viewed date
        return list.map {
            StatusChangeItem(
                it,
                lastViewed != null && lastViewed > dateFormat.parse(it.changeDate)
            )
        }
    }

    private class StatusChangeItem(val statusChange: AppealStatusChange, val unseen: Boolean)
}
