/*
 * Pager adapter that shows one notification per page. Page views and attachment row views are kept
 * in two pools, so pages scrolled away are reused instead of inflated again. instantiateItem takes
 * a pooled or new page, binds the notification and fills its attachment rows. destroyItem removes
 * the page and returns both the page and its attachment rows to the pools. Taps on the first link
 * in the text go to loadFile, and taps on an attachment's save icon go to callback. Both pools are
 * guarded by their own lock, always taken page lock first, then attachment lock.
 */
package ru.privatix.giszkh2dev.notifications

import android.content.Context
import android.os.Handler
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.notifications.Notification
import ru.privatix.giszkh2dev.utils.TextHelper

class NotificationsViewAdapter(
    context: Context,
    private var items: List<Notification>,
    private val callback: (attachment: Attachment) -> Unit,
    private val loadFile: (url: String) -> Unit
) : PagerAdapter() {
    /**
     * Handler() binds to the looper of the thread that constructs the adapter; setNotifications
     * relies on this to apply updates on that thread.
     */
    private val handler = Handler()
    private val inflater = LayoutInflater.from(context)
    private val defaultSender: String =
        context.getString(R.string.notifications_default_sender_organization)
    /**
     * Detached page views whose holders have been cleared, ready for reuse.
     */
    private val recycledViews = LinkedList<View>()
    private val recycledAttachmentViews = LinkedList<View>()
    /**
     * Locks are reentrant, so obtainPageView can take viewLock again while obtainNotificationView
     * already holds it.
     */
    private val viewLock = ReentrantLock()
    private val attachmentLock = ReentrantLock()

    override fun destroyItem(container: ViewGroup, position: Int, value: Any) {
        val view = value as View
        container.apply {
            removeView(view)
            // The view is pooled only after it has been removed from the pager.
            recycleView(view)
        }
    }

    override fun getCount() = items.size

    /**
     * Pages whose notification is still in the list keep their view at the new index, using equals
     * through indexOf. All other pages get POSITION_NONE and are rebuilt after
     * notifyDataSetChanged.
     */
    override fun getItemPosition(obj: Any): Int {
        val view = obj as? View ?: return POSITION_NONE
        val holder = view.tag as? NotificationViewHolder ?: return POSITION_NONE
        val notification = holder.notification ?: return POSITION_NONE
        val index = items.indexOf(notification)
        return if (index >= 0) index else POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = obtainNotificationView(items[position], container)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, value: Any) = view === value

    fun setNotifications(notifications: List<Notification>) {
        // Posting defers the list swap and the notification to the handler's thread. Count and
        // items stay stale until the posted block runs.
        handler.post {
            items = notifications
            notifyDataSetChanged()
        }
    }

    /**
     * Stored as the page view's tag. notification is set while the page is bound and null while it
     * sits in the pool.
     */
    class NotificationViewHolder(view: View) {
        var notification: Notification? = null
        val contentScroll: ScrollView = view.findViewById(R.id.contentScrollView)
        val organizationView: TextView = view.findViewById(R.id.organizationName)
        val dateView: TextView = view.findViewById(R.id.notificationDate)
        val titleView: TextView = view.findViewById(R.id.notificationTitle)
        val contentView: TextView = view.findViewById(R.id.notificationContent)
        private val indicatorView: View = view.findViewById(R.id.indicator)
        val attachmentsContainer: LinearLayout = view.findViewById(R.id.attachmentsContainer)
    }

    /**
     * Returns the text between the first "='" and the following "'>". For example, "<a
     * href='doc.pdf'>x</a>" gives "doc.pdf". If either marker is missing, that step leaves the
     * string as it is.
     */
    private fun extractHref(text: String) = text.substringAfter("='").substringBefore("'>")

    class AttachmentViewHolder(private val itemView: View) {
        val fileNameView: TextView = itemView.findViewById(R.id.fileNameView)
        val saveButton: ImageView = itemView.findViewById(R.id.saveDocumentImage)
    }

    private fun recycleView(view: View): Boolean {
        viewLock.withLock {
            val holder = view.tag as NotificationViewHolder
            holder.notification = null
            // Attachment rows are detached and pooled together with their page, so the next
            // binding starts with an empty container.
            if(holder.attachmentsContainer.childCount != 0) {
                attachmentLock.withLock {
                    repeat(holder.attachmentsContainer.childCount) { index ->
                        recycledAttachmentViews.add(holder.attachmentsContainer.getChildAt(index))
                    }
                    holder.attachmentsContainer.removeAllViews()
                }
            }
            // LinkedList.add always returns true, so this result carries no information.
            return recycledViews.add(view)
        }
    }

    private fun obtainPageView(container: ViewGroup): View =
        viewLock.withLock {
            // A freshly inflated page gets its holder once here; pooled pages already carry one.
            recycledViews.poll() ?: inflater.inflate(R.layout.view_notification, container, false).apply {
                tag = NotificationViewHolder(this)
            }
        }

    /**
     * Takes no lock itself; its only caller already holds attachmentLock.
     */
    private fun obtainAttachmentView(container: ViewGroup): View =
        recycledAttachmentViews.poll() ?: inflater.inflate(R.layout.item_files, container, false).apply {
            tag = AttachmentViewHolder(this)
        }

    private fun bindNotificationContent(holder: NotificationViewHolder, content: Notification) {
        if(content.operatorNotification)
            holder.organizationView.text = defaultSender
        else
            holder.organizationView.text = content.senderOrganization.name
        // The href comes from the raw description, not from the parsed spans, and only the first
        // match is used.
        val href = extractHref(content.userDescription)
        holder.titleView.text = content.title
        holder.dateView.text = content.sendDate
        holder.contentView.apply {
            text = TextHelper.parseHtml(content.userDescription)
            // Without a link movement method, the clickable span set below would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            // Resets the scroll position a reused page may have kept from its previous
            // notification.
            holder.contentScroll.scrollTo(0, 0)
            val plainText = text.toString()
            val builder = SpannableString(text)
            // Only the first URLSpan is replaced. Any later links keep their default URLSpan
            // behaviour.
            val spans = builder.getSpans(0, plainText.length, URLSpan::class.java)
            if (spans.isNotEmpty()) {
                val firstSpan = spans[0]
                val start = builder.getSpanStart(firstSpan)
                val end = builder.getSpanEnd(firstSpan)
                val flags = builder.getSpanFlags(firstSpan)
                val clickable = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onLinkClick(href)
                    }
                }
                // The replacement span uses the same range and flags, so the link looks unchanged
                // but its tap goes to onLinkClick with the extracted href.
                builder.setSpan(clickable, start, end, flags)
                builder.removeSpan(spans[0])
            }
            text = builder
        }
    }

    private fun bindAttachment(holder: AttachmentViewHolder, file: Attachment) {
        holder.fileNameView.apply {
            text = file.fileName
        }
        holder.saveButton.apply {
            // Setting the listener on each bind replaces the one from the view's previous
            // attachment.
            setOnClickListener { callback(file) }
        }
    }

    fun onLinkClick(url: String) {
        loadFile(url)
    }

    private fun obtainNotificationView(content: Notification, container: ViewGroup): View {
        viewLock.withLock {
            // Binding happens under viewLock, so a page cannot be pooled by recycleView while it
            // is being filled.
            val view = obtainPageView(container)
            val holder = view.tag as NotificationViewHolder
            holder.notification = content
            bindNotificationContent(holder, content)
            if (content.attachments.isNotEmpty()) {
                attachmentLock.withLock {
                    // Attachment rows are added in list order, one per attachment.
                    content.attachments.forEach {
                        val attacheView = obtainAttachmentView(holder.attachmentsContainer)
                        val attachment = attacheView.tag as AttachmentViewHolder
                        bindAttachment(attachment, it)
                        holder.attachmentsContainer.addView(attacheView)
                    }
                }
            }
            return view
        }
    }
}
