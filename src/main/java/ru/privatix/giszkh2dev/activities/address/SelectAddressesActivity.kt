/*
 * Base screen for picking a house address: it first shows a list supplied by the subclass through
 * loadAddresses, then searches the reference repository as the user types and loads more pages
 * when the list is pulled. searchAddresses resets the page and query and replaces the list, while
 * refreshAddresses increments the page and appends to it. A page shorter than 20 marks the last
 * page and disables pulling, and any new typing enables pulling again. Tapping an address returns
 * it as JSON in the result intent and closes the screen.
 */
package ru.privatix.giszkh2dev.activities.address

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.AddressSearchAdapter
import ru.privatix.giszkh2dev.databinding.ActivitySelectAddressesBinding
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.FindAddressResponse
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress
import ru.privatix.giszkh2dev.repository.ReferenceRepository

@Suppress("EXPERIMENTAL_API_USAGE")
abstract class SelectAddressesActivity : BaseActivity() {
    /**
     * 1-based page of the current query; refreshAddresses pre-increments it, so the first pull
     * after a search requests page 2.
     */
    private var page = 1
    /**
     * Trimmed text of the last search, reused by every paging request.
     */
    private var query = ""

    companion object

    // Loads the next page of the current search when the list is pulled
    private fun refreshAddresses(activity: SelectAddressesActivity, direction: SwipyRefreshLayoutDirection) {
        activity.binding.refreshLayout.isRefreshing = true
        activity.requestAddresses(
            activity.query,
            ++activity.page,
            limit = 20,
            callback = object : ResponseCallback<FindAddressResponse>() {
                // The spinner set above is cleared in onStart rather than in onSuccess.
                override fun onStart() {
                    super.onStart()
                    activity.binding.refreshLayout.isRefreshing = false
                }

                override fun onSuccess(response: FindAddressResponse?) {
                    // If the response or its list is null, pageCount is null, loadFull stays true
                    // and an empty list is appended, so pulling stays enabled.
                    val pageCount = response?.fiasHouseAddressSave?.size

                    var loadFull = true
                    pageCount?.apply {
                        // Example: 13 results on a page mean no further page, so pulling is
                        // disabled and the adapter is told this is the last page; exactly 20 keeps
                        // pulling on.
                        if (pageCount < 20) {
                            loadFull = false
                            activity.binding.refreshLayout.isEnabled = false
                        }
                    }
                    activity.showAddresses(
                        response?.fiasHouseAddressSave ?: listOf(),
                        false, !loadFull
                    )
                }
            })
    }

    val binding: ActivitySelectAddressesBinding by viewBinding(ActivityBindingFactory())
    lateinit var adapterRecyclerViewFindedAddresses: AddressSearchAdapter

    /**
     * Starts a fresh search: resetting page to 1 and storing the trimmed query first lets later
     * pulls continue this query from page 2.
     */
    private fun searchAddresses(newText: String) {
        page = 1
        query = newText.trim()
        requestAddresses(query, page, 20, object : ResponseCallback<FindAddressResponse>() {
            override fun onSuccess(response: FindAddressResponse?) {
                // A null response leaves the current list and its total count unchanged.
                response ?: return
                adapterRecyclerViewFindedAddresses.totalCount =
                    response.fiasHouseAddressCountSave.toInt()
                val pageCount = response.fiasHouseAddressSave.size
                var loadFull = true
                if (pageCount < 20) {
                    loadFull = false
                }
                showAddresses(response.fiasHouseAddressSave, true, !loadFull)
                // Only a short first page disables pulling; a full page of 20 leaves it enabled
                // for refreshAddresses.
                if (!loadFull) {
                    binding.refreshLayout.isEnabled = false
                }
            }
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupSearchView() {
        binding.alertText.text = getString(R.string.select_addresses_search_view_hint)
        binding.searchAddresses.apply {
            // Makes the query text white by reaching the SearchView's inner EditText through its
            // AppCompat id.
            findViewById<EditText>(androidx.appcompat.R.id.search_src_text).setTextColor(Color.WHITE)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Created during onCreate, so the handler posts to the main thread; it holds at
                // most one pending delayed search.
                private val handler = Handler()
                override fun onQueryTextChange(newText: String): Boolean {
                    // Drops any pending delayed search so only the latest text gets searched, and
                    // re-enables pulling for the new query.
                    handler.removeCallbacksAndMessages(null)
                    binding.refreshLayout.isEnabled = true
                    // Text with two or more non-blank characters is searched after 2000 ms without
                    // further change; one character or only spaces does nothing, and only fully
                    // empty text resets. The isDestroyed check stops a delayed search from running
                    // after the screen is gone.
                    if (newText.trim().length > 1) {
                        handler.postDelayed({ if (!isDestroyed) searchAddresses(newText) }, 2000)
                    } else if (newText.isEmpty()) {
                        resetSearch()
                    }
                    return true
                }

                // Submitting applies the same rules but searches at once instead of waiting.
                override fun onQueryTextSubmit(newText: String): Boolean {
                    handler.removeCallbacksAndMessages(null)
                    binding.refreshLayout.isEnabled = true
                    if (newText.trim().length > 1) {
                        searchAddresses(newText)
                    } else if (newText.isEmpty()) {
                        resetSearch()
                    }
                    return true
                }

            })
        }
        // A tap returns the chosen address as JSON under EXTRA_FIAS_HOUSE_ADDRESS with RESULT_OK,
        // then leaves through onBackPressed.
        adapterRecyclerViewFindedAddresses =
            AddressSearchAdapter(this, object : AddressSearchAdapter.OnAddressClickListener {
                override fun onAddressClick(item: ShortFiasHouseAddress) {
                    setResult(
                        RESULT_OK,
                        Intent().putExtra("EXTRA_FIAS_HOUSE_ADDRESS", App.gsonNulls.toJson(item))
                    )
                    onBackPressed()
                }

            })
        // The preloaded list is marked as the last page, so no paging follows it.
        adapterRecyclerViewFindedAddresses.replaceAddresses(loadAddresses(), true)
        binding.listAddresses.apply {
            adapter = adapterRecyclerViewFindedAddresses
            layoutManager = LinearLayoutManager(this@SelectAddressesActivity)
        }
        // Pulling stays off until the user types or submits text.
        binding.refreshLayout.isEnabled = false
        binding.refreshLayout.setOnRefreshListener {
            refreshAddresses(this, it)
        }
    }

    /**
     * Subclasses supply the addresses shown before any search; both shown here also hide the hint
     * text when their list is not empty.
     */
    abstract fun loadAddresses(): List<ShortFiasHouseAddress>

    private fun requestAddresses(
        searchText: String, page: Int, limit: Int,
        callback: ResponseCallback<FindAddressResponse>
    ) {
        // The call is handed to BaseActivity's loadAsync together with the callback.
        val call = ReferenceRepository.searchAddresses(searchText, page, limit)
        loadAsync(call, callback)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the setup calls, because the binding is taken from
        // the activity's root view when it is first read.
        setContentView(R.layout.activity_select_addresses)
        setupToolbar()
        setupSearchView()
    }

    /**
     * Returns the screen to its empty state: no results, no pulling, and the search hint shown
     * again.
     */
    fun resetSearch() {
        adapterRecyclerViewFindedAddresses.clearAddresses()
        binding.refreshLayout.isEnabled = false
        binding.alertText.visibility = View.VISIBLE
        binding.alertText.text = getString(R.string.select_addresses_search_view_hint)
    }

    /**
     * With replace set (a new search), the list is swapped and an empty result shows the not-found
     * text; otherwise the page is appended. The hint is hidden first, so an appended page never
     * shows a message.
     */
    fun showAddresses(data: List<ShortFiasHouseAddress>, replace: Boolean, isLastPage: Boolean) {
        binding.alertText.visibility = View.GONE
        if (replace) {
            if (data.isEmpty()) {
                binding.alertText.text = getString(R.string.address_not_found)
                binding.alertText.visibility = View.VISIBLE
            }
            adapterRecyclerViewFindedAddresses.replaceAddresses(
                data,
                isLastPage
            )
        } else {
            adapterRecyclerViewFindedAddresses.appendAddresses(
                data,
                isLastPage
            )
        }
    }

}
