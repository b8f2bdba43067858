/*
 * Shows notifications one per page in a ViewPager, taking them from the source of the host
 * context. onAttach requires a NotificationsViewHost and registers a listener that pushes each new
 * list into the pager adapter; updates arriving while there is no adapter are dropped. The page
 * listener reports viewed notifications to the host and asks the source to refresh when the pager
 * nears the end of the list. onViewCreated also asks for a refresh when the list is empty.
 */
package ru.privatix.giszkh2dev.notifications.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.notifications.NotificationsViewAdapter
import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.notifications.Notification
import ru.privatix.giszkh2dev.ui2.BaseFragment

class NotificationsViewFragment : BaseFragment() {

    private fun loadMore() {
        (context as? NotificationsViewHost)?.viewModel?.refresh()
    }

    private var pagerAdapter: NotificationsViewAdapter? = null

    private var viewPager: ViewPager? = null

    private val dataChangedListener = ::onDataSetChanged

    // Set after the first scroll event so that the initially shown page is reported only once
    private var userScrolled = false

    private fun viewHost() = context as? NotificationsViewHost

    private fun makeDefaultPageListener() = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (!userScrolled) {
                viewHost()?.let {
                    Log.d("EW8S", "NotificationsViewFragment -> makeDefaultPageListener -> onPageScrolled pos=$position")
                    // Indexes the host's current list by pager position, so that list must already
                    // contain this page.
                    it.onNotificationViewed(it.viewModel.notifications[position])
                }
                userScrolled = true
            }
        }

        // Reports only notifications not yet marked wasLooked. With 25 notifications, selecting
        // position 16 leaves 9, so loadMore runs; position 15 leaves 10, so it does not.
        override fun onPageSelected(position: Int) {
            viewHost()?.let {
                if (!it.viewModel.notifications[position].wasLooked)
                    it.onNotificationViewed(it.viewModel.notifications[position])
                // Request the next page when fewer than 10 notifications remain
                if (it.viewModel.notifications.size - position < 10)
                    loadMore()
            }
        }
    }

    private fun onDataSetChanged(data: List<Notification>) {
        pagerAdapter?.setNotifications(data)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Posted so the visibility change runs later on the UI thread; the null check on viewPager
        // is repeated inside the runnable.
        viewPager?.post { viewPager?.visibility = if (hidden) View.INVISIBLE else View.VISIBLE }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.notificationPager)

        // Seeded with a toList snapshot of the host's notifications, or an empty list when there
        // is no host; later lists come through onDataSetChanged.
        pagerAdapter = NotificationsViewAdapter(view.context, viewHost()?.viewModel?.notifications?.toList() ?: listOf(), {
            viewHost()?.onAttachmentClicked(it)
                                                                        }, { url ->
            viewHost()?.onUrlClicked(url) })

        viewPager?.adapter = pagerAdapter
        viewPager?.addOnPageChangeListener(makeDefaultPageListener())
        viewPager?.pageMargin = requireContext().resources.getDimensionPixelSize(R.dimen.common_shadow_height)
        // The elvis applies before the comparison, so a missing host counts as zero and also
        // triggers loadMore.
        if ((context as? NotificationsViewHost)?.viewModel?.notifications?.size ?: 0 == 0) loadMore()
    }

    /**
     * A different page is moved to without animation, and onPageSelected then reports it.
     * ViewPager does not fire onPageSelected for the page already shown, so that case redraws and
     * reports the notification directly, even if it was already looked at.
     */
    fun selectPage(index: Int) {
        viewPager?.let {
            if (it.currentItem == index) {
                it.invalidate()
                (context as? NotificationsViewHost)?.let { host ->
                    host.onNotificationViewed(host.viewModel.notifications[index])
                }
            } else
                it.setCurrentItem(index, false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is NotificationsViewHost)
            throw IllegalStateException("Context must implement ${NotificationsViewHost::class.java}")
        viewHost()?.let { it.viewModel.observeNotifications(dataChangedListener) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_notifications_view, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        pagerAdapter = null
    }

    companion object {
        fun newInstance(): NotificationsViewFragment = NotificationsViewFragment()
    }

    interface NotificationsViewHost {
        fun onNotificationViewed(notification: Notification)
        fun onAttachmentClicked(attachment: Attachment)
        fun onUrlClicked(url: String)
        val viewModel: NotificationListSource
    }
}
