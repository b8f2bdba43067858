/*
 * Shows a list of notifications as rows. Each row gets the sender name (or the default sender for
 * operator notifications), the send date with an attachment icon, a title in bold while unread,
 * and an importance stripe. Tapping a row passes the row's adapter position, not a notification
 * id, to the callback. setNotifications swaps the whole list and redraws every row.
 */
package ru.privatix.giszkh2dev.notifications

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.adapters.AddressViewHolder
import ru.privatix.giszkh2dev.models.domain.notifications.Notification

/**
 * Адаптер списка для отображения перечня Уведомлений.
 */
class NotificationsAdapter(
    context: Context,
    private var items: List<Notification>,
    private val callback: (itemId: Int) -> Unit
) : RecyclerView.Adapter<AddressViewHolder>() {

    /**
     * Drawable, default sender text and colours are resolved once here, not on every bind.
     */
    private val inflater = LayoutInflater.from(context)
    private val attachmentIcon = ContextCompat.getDrawable(context, R.drawable.ic_news_attachments)
    private val defaultSender: String = context.getString(R.string.notifications_default_sender_organization)
    private val importantModalColor = ContextCompat.getColor(context, R.color.notification_indicator_important_modal)
    private val importantColor = ContextCompat.getColor(context, R.color.notification_indicator_important)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val notification = items[position]
        if(notification.operatorNotification)
            holder.itemView.findViewById<TextView>(R.id.organizationName)?.apply {
                text = defaultSender
            }
        else
            holder.itemView.findViewById<TextView>(R.id.organizationName)?.apply {
                text = notification.senderOrganization.name
            }
        holder.itemView.findViewById<TextView>(R.id.notificationDate)?.apply {
            text = notification.sendDate
            // A null icon removes any icon left over from an earlier binding of a reused row.
            val icon = if(notification.attachments.isEmpty()) null else attachmentIcon
            setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        }
        holder.itemView.findViewById<TextView>(R.id.notificationTitle)?.apply {
            // The typeface is reset to normal first, because reused rows may still be bold from a
            // previous notification.
            setTypeface(null, Typeface.NORMAL)
            if(notification.showAsModalWindow) {
                // Modal notifications stay bold until both wasLooked and viewed are true; other
                // notifications only need wasLooked.
                if (!notification.wasLooked || !notification.viewed)
                    setTypeface(null, Typeface.BOLD)
            } else {
                if(!notification.wasLooked)
                    setTypeface(null, Typeface.BOLD)
            }
            text = notification.title
        }
        holder.itemView.findViewById<View>(R.id.indicator)?.apply {
            // INVISIBLE rather than GONE keeps the stripe's space, so text stays aligned across
            // rows.
            if(notification.highImportance) {
                visibility = View.VISIBLE
                if(notification.showAsModalWindow)
                    setBackgroundColor(importantModalColor)
                else
                    setBackgroundColor(importantColor)
            } else
                visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = inflater.inflate(R.layout.item_notification, parent, false)
        return AddressViewHolder(view).also {
            // One listener is set per created holder; the position is read at click time, so it
            // follows later moves of the row.
            it.containerView.setOnClickListener { _ ->
                val position = it.adapterPosition
                // NO_POSITION occurs while the row is being removed or the data is changing, and
                // such clicks are dropped.
                if(position != RecyclerView.NO_POSITION)
                    callback(position)
            }
        }
    }

    /**
     * Отображает новый список данных.
     */
    fun setNotifications(notifications: List<Notification>) {
        // A full refresh is used because no item-level change information is available.
        items = notifications
        notifyDataSetChanged()
    }
}
