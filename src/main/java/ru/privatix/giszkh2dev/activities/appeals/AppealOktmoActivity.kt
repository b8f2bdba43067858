/*
 * Lets the user search for a municipality (Oktmo) belonging to a house address passed in as JSON,
 * and returns the chosen one to the caller. The base class calls loadItems for each query page. A
 * search runs only for trimmed queries of at least five characters, using pages of searchType
 * records. The first page replaces earlier results and loads with a dialog; later pages append
 * without one. onPrepareContent must assign the status strings and the address before onCreate
 * shows the initial status.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.content.Intent
import android.os.Bundle
import android.view.View
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseOptionsActivity
import ru.privatix.giszkh2dev.adapters.OktmoOptionsAdapter
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.misc.ValueListener
import ru.privatix.giszkh2dev.models.domain.FiasHouseAddress
import ru.privatix.giszkh2dev.models.domain.Oktmo
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress
import ru.privatix.giszkh2dev.repository.ReferenceRepository

class AppealOktmoActivity : BaseOptionsActivity(), ValueListener<Oktmo> {
    private lateinit var searchAdapter: OktmoOptionsAdapter

    private lateinit var fiasHouseAddress: FiasHouseAddress
    private lateinit var enterDataStatus: String
    private lateinit var nothingFoundStatus: String

    /**
     * The delay is in milliseconds: 2 * 1000 = 2000.
     */
    override val searchDelay = 2 * 1000L
    override val searchType: Int = 20  // количество возвращаемых записей

    /**
     * For example, "  abcd " trims to 4 characters, so no search runs.
     */
    override fun shouldSearch(query: String?) = query != null && query.trim().length >= 5

    override fun onPrepareContent() {
        enterDataStatus = getString(R.string.municipalities_enter_data_status)
        nothingFoundStatus = getString(R.string.municipalities_nothing_found_status)

        // The JSON extra is decoded into ShortFiasHouseAddress and wrapped, and each search is
        // sent with that address.
        fiasHouseAddress = FiasHouseAddress(App.getGson().fromJson(intent.getStringExtra(EXTRA_ADDRESS), ShortFiasHouseAddress::class.java))
    }

    override fun loadItems(query: String?, page: Int, limit: Int, clearFocus: Boolean) {
        // A blank query clears the earlier results and shows the enter-data prompt instead of
        // searching.
        if (query.isNullOrBlank()) {
            searchAdapter.clearOktmos()
            showStatus(enterDataStatus)

        } else
            performSearch(query, page, clearFocus)

    }

    private fun performSearch(query: String, page: Int, clearFocus: Boolean) {
        val callback = object : ResponseCallback<List<Oktmo>>() {
            override fun onStart() {
                refreshSearchAdapter()
                if (clearFocus) clearSearchFocus()
            }

            override fun onSuccess(item: List<Oktmo>?) {
                // Page 1 discards the previous query's results; later pages add to them.
                if (page == 1) searchAdapter.clearOktmos()

                val results = item ?: emptyList()
                searchAdapter.addOktmos(results)

                // A null status hides the message view.
                val status = if (searchAdapter.itemCount == 0) nothingFoundStatus else null
                showStatus(status)

                // Paging stays on only while the total count is a whole number of pages, e.g. 20
                // after page 1 enables it, while 35 or an empty page disables it.
                setLoadingMore(results.isNotEmpty() && searchAdapter.itemCount != 0 && searchAdapter.itemCount % searchType == 0)
            }
        }

        val request = ReferenceRepository.searchOktmo(query, fiasHouseAddress, page, searchType)
        // Only the first page shows the blocking dialog.
        if (page == 1) loadAsync(request, callback)
        else loadAsyncWithoutDialog(request, callback)
    }

    override fun createListAdapter() = OktmoOptionsAdapter(this, this) // never shown: setTabItems(null) hides the option list

    /**
     * The reference is kept so the search callbacks can clear and fill this adapter.
     */
    override fun createSearchAdapter(): OktmoOptionsAdapter {
        searchAdapter = OktmoOptionsAdapter(this, this)
        return searchAdapter
    }

    /**
     * Returns the item as JSON under EXTRA_MUNICIPALITY with RESULT_OK, then closes.
     */
    override fun onChanged(item: Oktmo) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_MUNICIPALITY, App.getGson().toJson(item)))
        finish()
    }

    private fun showStatus(status: String?) {
        messageView.text = status
        messageView.visibility = if (status == null) View.GONE else View.VISIBLE
    }

    companion object {
        private const val EXTRA_ADDRESS = "EXTRA_ADDRESS"
        /**
         * Public key that callers read from the result Intent.
         */
        const val EXTRA_MUNICIPALITY = "EXTRA_MUNICIPALITY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTabItems(null)

        title = getString(R.string.municipalities_title)
        setSearchHint(getString(R.string.municipalities_search_view_hint))

        // Shows the prompt before any query is typed.
        showStatus(enterDataStatus)
    }
}
