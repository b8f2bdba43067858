/*
 * Shows notifications in a vertical list with a load-more footer, fed by the source of the host
 * context. onAttach requires the context to be a NotificationsListHost and registers
 * dataChangedListener with that source. Each pushed list goes through onDataSetChanged, which
 * stores it in lastData and hands it to the adapters when a view exists. onViewCreated builds a
 * NotificationsAdapter wrapped in a LoadMoreAdapter and replays lastData, so a recreated view
 * starts from the latest list. Row taps and load-more requests both go back to the host.
 */
package ru.privatix.giszkh2dev.notifications.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.adapters.AddressViewHolder
import ru.privatix.giszkh2dev.adapters.loadmore.LoadMoreAdapter
import ru.privatix.giszkh2dev.notifications.NotificationsAdapter
import ru.privatix.giszkh2dev.models.domain.notifications.Notification
import ru.privatix.giszkh2dev.ui2.BaseFragment

class NotificationsListFragment : BaseFragment() {

    /**
     * Called by the load-more footer; it asks the host's source to refresh and does nothing when
     * there is no host.
     */
    private fun loadMore() {
        (context as? NotificationsListHost)?.viewModel?.refresh()
    }

    private var adapter: NotificationsAdapter? = null
    private var loadMoreAdapter: LoadMoreAdapter<AddressViewHolder>? = null

    /**
     * Built once per fragment, so every onAttach registers the same function object.
     */
    private val dataChangedListener: (List<Notification>) -> Unit = ::onDataSetChanged

    private fun listHost() = context as? NotificationsListHost

    private var lastData: List<Notification> = listOf()

    /**
     * Updates that arrive while no view exists find null adapters; the latest list is kept
     * for the next view.
     */
    private fun onDataSetChanged(data: List<Notification>) {
        lastData = data
        adapter?.setNotifications(data)
        loadMoreAdapter?.apply {
            // The footer is enabled only when there is a host whose source has more and the list
            // is non-empty; for an empty list it stays off even when hasMore is true.
            loadMoreEnabled = listHost()?.let {
                it.viewModel.hasMore() && data.isNotEmpty()
            } ?: false
            setLoading(listHost()?.let {
                it.viewModel.isLoading()
            } ?: false)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts empty; the real list arrives from the onDataSetChanged call at the end of this
        // method. Clicks pass the row index on to the host.
        adapter = NotificationsAdapter(view.context, listOf()) {
            (context as? NotificationsListHost)?.onItemClicked(it)
        }
        adapter?.let {
            this.loadMoreAdapter =
                LoadMoreAdapter(view.context, it, false) { loadMore() }
        }
        (view.findViewById<RecyclerView>(R.id.notificationsList))?.apply {
            adapter = loadMoreAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        onDataSetChanged(lastData)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is NotificationsListHost)
            throw IllegalStateException("Context must implement ${NotificationsListHost::class.java}")
        listHost()?.let { it.viewModel.observeNotifications(dataChangedListener) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = layoutInflater.inflate(R.layout.fragment_notifications_list, container, false)

    /**
     * After this, onDataSetChanged only keeps the list until onViewCreated builds new adapters.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        loadMoreAdapter = null
    }

    companion object {
        fun newInstance(): NotificationsListFragment = NotificationsListFragment()
    }

    /**
     * Must be implemented by the context this fragment attaches to; item clicks are reported by
     * index.
     */
    interface NotificationsListHost {
        fun onItemClicked(index: Int)
        val viewModel: NotificationListSource
    }
}
