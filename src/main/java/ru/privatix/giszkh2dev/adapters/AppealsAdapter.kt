/*
 * Shows a list of appeals as swipeable rows. Each row has a status icon, an unread-changes
 * counter, a send-date line and a swipe action that depends on the status. updateAppeals replaces
 * the list as a whole, and onBindViewHolder reads the current list by position. Taps and swipe
 * openings go to the AppealActionListener, and other swipeable rows are then re-bound through
 * postItemsChanged. postItemsChanged queues notifyItemChanged calls on the handler instead of
 * issuing them inside the click callback.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.appeals.Appeal
import ru.privatix.giszkh2dev.models.domain.appeals.AppealStatus
import ru.privatix.giszkh2dev.views.SwipeRevealLayout

class AppealsAdapter(private val context: Context, private val showSendDate: Boolean, private val clickListener: AppealActionListener) : RecyclerView.Adapter<AddressViewHolder>() {
    interface AppealActionListener {
        fun onAppealOpened(appeal: Appeal)
        fun onAppealDeleteRequested(appeal: Appeal)
    }

    private val handler = Handler()
    private var appeals: List<Appeal> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_appeal, parent, false)
        return AddressViewHolder(itemView)
    }

    /**
     * NOT_SEND and any status not listed here fall through to the not-sent icon.
     */
    private fun getStatusIcon(appeal: Appeal) = when (appeal.status) {
        AppealStatus.SENT -> R.drawable.ic_appeal_sent
        AppealStatus.IN_PROGRESS -> R.drawable.ic_appeal_in_progress
        AppealStatus.RECALLED -> R.drawable.ic_appeal_recalled
        AppealStatus.EXECUTED -> R.drawable.ic_appeal_executed
        else -> R.drawable.ic_appeal_not_sent
    }

    private fun indexOfAppeal(appeal: Appeal): Int = appeals.indexOf(appeal)

    /**
     * Indices are looked up when the posted block runs, not when it is queued, so an appeal
     * removed by updateAppeals in between gets index -1 and is skipped.
     */
    private fun postItemsChanged(items: Iterable<Appeal>) = handler.post {
        for (item in items) {
            val index = indexOfAppeal(item);
            if (index != -1) notifyItemChanged(index);
        }
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val topic: TextView = holder.itemView.findViewById(R.id.topic)
        val counter: TextView = holder.itemView.findViewById(R.id.counter)
        val sentDateView: TextView = holder.itemView.findViewById(R.id.sentDateView)
        val icon: ImageView = holder.itemView.findViewById(R.id.icon)
        val layout: SwipeRevealLayout = holder.itemView.findViewById(R.id.swipeLayout)
        val swipeText: TextView = holder.itemView.findViewById(R.id.swipeText)
        val swipeIcon: ImageView = holder.itemView.findViewById(R.id.swipeIcon)
        val item: LinearLayout = holder.itemView.findViewById(R.id.swipeItem)
        val background: ConstraintLayout = holder.itemView.findViewById(R.id.item)
        val appeal = appeals[position]
        topic.text = appeal.topic.name
        // Caps the badge text: 1500 changes shows "999", and 42 shows "42".
        counter.text = if (appeal.countOfChanges > 999) "999" else appeal.countOfChanges.toString()
        counter.visibility = if (appeal.hasUnreadChanges) View.VISIBLE else View.GONE
        // Whether the date or the not-sent text appears depends only on the adapter-wide
        // showSendDate flag, not on the appeal; the date fills the format placeholder of the
        // appeals_send_date string.
        sentDateView.text = if (showSendDate) context.getString(R.string.appeals_send_date).format(appeal.sendDate) else context.getString(R.string.appeals_not_sent)
        icon.setImageResource(getStatusIcon(appeal))
        layout.setSwipeable(appeal.isSwipeable())
        // Each bind calls setOpened(true), so a recycled row does not keep the swipe state its
        // previous appeal left; postItemsChanged relies on this rebinding.
        layout.setOpened(true)
        // Only NOT_SEND, SENT and IN_PROGRESS set the swipe text, icon and colour; other statuses
        // leave them as the last binding of this view set them.
        when (appeal.status) {
            AppealStatus.NOT_SEND -> {
                swipeText.text = context.getString(R.string.appeals_delete)
                swipeIcon.setImageResource(R.drawable.ic_appeal_delete)
                item.setBackgroundColor(ContextCompat.getColor(context, R.color.appeals_delete))
            }
            AppealStatus.SENT, AppealStatus.IN_PROGRESS -> {
                swipeText.text = context.getString(R.string.appeals_revoke)
                swipeIcon.setImageResource(R.drawable.ic_appeal_revoke)
                item.setBackgroundColor(ContextCompat.getColor(context, R.color.appeals_revoke))
            }
            else -> {}
        }
        background.setOnClickListener {
            clickListener.onAppealOpened(appeal)
            // Opening one appeal re-binds every swipeable row, including this one if it is
            // swipeable.
            postItemsChanged(appeals.filter { it.isSwipeable() })
        }
        if (appeal.isSwipeable()) {
            // The same onAppealDeleteRequested callback fires whether the row was set up as delete
            // or as revoke.
            item.setOnClickListener {
                clickListener.onAppealDeleteRequested(appeal)
                layout.setOpened(true)
            }
            layout.setOnOpenListener(object : SwipeRevealLayout.OnOpenListener {
                override fun onOpen() {
                    // When this row's swipe opens, every other swipeable row is re-bound and so
                    // passes through setOpened(true) again.
                    postItemsChanged(appeals.filter { it != appeal && it.isSwipeable() })
                }
            })
        }
    }

    override fun getItemCount() = appeals.size

    fun updateAppeals(newData: List<Appeal>) {
        // The list is kept by reference, and notifyDataSetChanged rebinds all rows rather than
        // diffing old and new data.
        appeals = newData
        notifyDataSetChanged()
    }
}
