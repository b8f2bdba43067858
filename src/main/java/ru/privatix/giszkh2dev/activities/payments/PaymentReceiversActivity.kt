/*
 * Lets the user pick a payment receiver organization, either from the organizations tied to the
 * current address on the first tab or by a text search on the second. The base options activity
 * calls into this class through overridden hooks such as createListAdapter, createSearchAdapter,
 * shouldSearch, searchDelay, loadItems and onTabSelected. loadReceivers sends an
 * OrganizationRepository query and hands the response to OrganizationsCallback, which fills one of
 * the two adapters and refreshes the header, the status message and the load-more state. Tapping
 * an organization that has payment information receivers opens a follow-up screen, and a result
 * code of 2000 from it is passed on and closes this screen too.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseOptionsActivity
import ru.privatix.giszkh2dev.adapters.AddressViewHolder
import ru.privatix.giszkh2dev.adapters.OrganizationsAdapter
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.State
import ru.privatix.giszkh2dev.models.api.FoundOrganizationsResponse
import ru.privatix.giszkh2dev.models.domain.Account
import ru.privatix.giszkh2dev.models.domain.Organization
import ru.privatix.giszkh2dev.repository.OrganizationRepository

class PaymentReceiversActivity : BaseOptionsActivity() {

    private lateinit var myReceiversAdapter: OrganizationsAdapter
    private lateinit var otherReceiversAdapter: OrganizationsAdapter

    private lateinit var enterDataStatus: String
    private lateinit var nothingFoundStatus: String
    /**
     * Set by every search response: true when the latest page returned at least one organization,
     * and used by updateEmptyViews to decide whether more pages can load.
     */
    private var otherResultsFound = false

    /**
     * Serves both as the request size, through searchType, and as the full-page test in
     * updateEmptyViews.
     */
    private val pageSize = 20
    private val searchDelayMs = 2000L

    override fun onPrepareContent() {
        enterDataStatus = getString(R.string.payment_receivers_enter_data_status)
        nothingFoundStatus = getString(R.string.payment_receivers_nothing_found_status)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isAppStateReady()) {
            return
        }

        val state = App.state
        // A null account list counts as no match. Without a match the tabs are hidden and the
        // search tab (index 1) is selected, so only searching is possible.
        val hasCurrentAddressMatch = state.accounts?.firstOrNull { it.matchesAccount(state) } != null
        if (hasCurrentAddressMatch) {
            setTabItems(resources.getStringArray(R.array.payment_receivers_tabs))
        } else {
            binding.tabView.visibility = View.GONE
        }
        binding.tabView.selectTab(if (hasCurrentAddressMatch) 0 else 1, true)

        headerView.text = getString(R.string.payment_receivers_header_message)
        setSearchHint(getString(R.string.payment_receivers_search_hint))

        // The match test is repeated here. With no match the screen opens in the search state with
        // the prompt; otherwise the first tab's organizations load with a null query and a size of
        // 20.
        if (state.accounts?.firstOrNull { it.matchesAccount(state) } == null) {
            updateEmptyViews()
            showStatus(enterDataStatus)
        } else {
            loadReceivers(
                null,
                isMy = true,
                page = page,
                size = searchType,
                shouldDismissLoading = true
            )
        }
    }

    override val searchType: Int get() = pageSize

    override fun createListAdapter(): RecyclerView.Adapter<out AddressViewHolder> {
        myReceiversAdapter = OrganizationsAdapter(this, arrayListOf()) { organization ->
            onStartActivity(organization)
        }
        return myReceiversAdapter
    }

    override fun createSearchAdapter(): RecyclerView.Adapter<out AddressViewHolder> {
        otherReceiversAdapter = OrganizationsAdapter(this, arrayListOf()) { organization ->
            onStartActivity(organization)
        }
        return otherReceiversAdapter
    }

    override val searchDelay: Long get() = searchDelayMs

    /**
     * A query must have at least five characters once surrounding whitespace is trimmed, so "
     * abcd " (four characters) does not start a search.
     */
    override fun shouldSearch(text: String?): Boolean = text != null && text.trim().length >= 5

    override fun loadItems(query: String?, page: Int, size: Int, shouldDismissLoading: Boolean) {
        // A blank query clears earlier search results and shows the prompt instead of sending a
        // request.
        if (query.isNullOrBlank()) {
            otherReceiversAdapter.organizations = arrayListOf()
            otherReceiversAdapter.notifyDataSetChanged()
            showStatus(enterDataStatus)
        } else {
            loadReceivers(query, isMy = false, page, size, shouldDismissLoading)
        }
    }

    /**
     * Switching tabs only refreshes which views are visible and resets the message to the prompt;
     * neither list is reloaded.
     */
    override fun onTabSelected(position: Int) {
        updateEmptyViews()
        showStatus(enterDataStatus)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A receiver was chosen on the next screen: pass the result on and close this one too
        if (requestCode == 333 && resultCode == 2000) {
            setResult(2000)
            onBackPressed()
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    private fun onStartActivity(organisation: Organization) {
        // Organizations with no payment information receivers ignore the tap. The organization
        // travels to the next screen as JSON under EXTRA_ORGANIZATION, and request code 333 is the
        // one onActivityResult checks for.
        if (organisation.paymentInformationReceiverSafe.isNotEmpty()) {
            startActivityForResult(
                Intent(this, SelectPaymentInformationReceiverActivity::class.java)
                    .putExtra("EXTRA_ORGANIZATION", App.gsonNulls.toJson(organisation)),
                333
            )
        }
    }

    private fun loadReceivers(
        query: String?,
        isMy: Boolean,
        page: Int,
        size: Int,
        shouldDismissLoading: Boolean
    ) {
        val callback = OrganizationsCallback(isMy, this, page, shouldDismissLoading)
        // First-tab requests and the first search page go through loadAsync; later search pages go
        // through executeTask.
        if (isMy || page == 1)
            loadAsync(OrganizationRepository.searchOrganizations(query, isMy, page, size), callback)
        else
            executeTask(OrganizationRepository.searchOrganizations(query, false, page, size), callback, false, true)
    }

    private fun showStatus(message: String) {
        // The message shows only when there are no search results and either the user has no
        // accounts or the search tab is selected. On the first tab, for an account holder, it
        // stays hidden even when nothing was found.
        messageView.visibility = if (otherReceiversAdapter.organizations.isEmpty() &&
            (App.state.getAccountsSafe().isEmpty() || selectedTab == 1)
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        messageView.text = message
    }

    private fun updateEmptyViews() {
        // On the first tab the header is shown only if organizations were loaded. On the search
        // tab the message is shown only for an empty result list. For example, 40 loaded results
        // give 40 % 20 == 0, which enables load-more; 35 results disable it.
        if (selectedTab == 0) {
            headerView.visibility = if (myReceiversAdapter.organizations.isEmpty()) View.GONE else View.VISIBLE
            messageView.visibility = View.GONE
        } else {
            messageView.visibility = if (otherReceiversAdapter.organizations.isEmpty()) View.VISIBLE else View.GONE
            headerView.visibility = View.GONE
        }
        // More pages can follow only while every loaded page came back full
        setLoadingMore(
            otherResultsFound &&
                otherReceiversAdapter.organizations.isNotEmpty() &&
                otherReceiversAdapter.organizations.size % pageSize == 0
        )
    }

    companion object {
        /**
         * Keeps the activity and the request's parameters so the response can be routed to the
         * matching adapter and paging rules. onStart refreshes the views, shows the nothing-found
         * text as the current status and hides the progress bar when asked to.
         */
        private class OrganizationsCallback(
            private val isMy: Boolean,
            private val activity: PaymentReceiversActivity,
            private val page: Int,
            private val shouldDismissLoading: Boolean
        ) : ResponseCallback<FoundOrganizationsResponse>() {
            override fun onStart() {
                activity.refreshSearchAdapter()
                activity.updateEmptyViews()
                activity.showStatus(activity.nothingFoundStatus)
                if (shouldDismissLoading) {
                    activity.hideProgressBar()
                }
                if (isMy) {
                    activity.myReceiversAdapter.notifyDataSetChanged()
                } else {
                    activity.otherReceiversAdapter.notifyDataSetChanged()
                }
            }

            override fun onSuccess(data: FoundOrganizationsResponse?) {
                data?.let {
                    if (isMy) {
                        // First-tab organizations are sorted by name, ignoring case.
                        activity.myReceiversAdapter.organizations = it.organizationsSafe
                        it.organizationsSafe.sortWith { o1, o2 ->
                            o1.organizationNameSafe.lowercase().compareTo(o2.organizationNameSafe.lowercase())
                        }
                    } else {
                        // Page 1 replaces any earlier search results; later pages are appended.
                        if (page == 1) {
                            activity.otherReceiversAdapter.organizations = arrayListOf()
                        }

                        val data1 = it.organizationsSafe

                        // An empty page sets the flag to false, which turns load-more off in
                        // updateEmptyViews.
                        activity.otherResultsFound = data1.isNotEmpty()
                        if (activity.otherResultsFound) {
                            data1.sortWith { o1, o2 ->
                                o1.organizationNameSafe.lowercase().compareTo(o2.organizationNameSafe.lowercase())
                            }
                            // Each page is sorted before it is appended, so the order holds within
                            // a page but not across pages: page 1 [B, C] followed by page 2 [A]
                            // gives [B, C, A].
                            activity.otherReceiversAdapter.organizations += data1
                        }
                    }
                }
            }
        }

        // An account belongs to the current address if the address text or all of its ids match
        private fun Account.matchesAccount(state: State): Boolean = matchesFullAddress(state) || matchesAllIds(state)

        /**
         * Compares the address of the account's first area. A missing area yields null, which
         * equals a null currentAddress, so that case counts as a match.
         */
        private fun Account.matchesFullAddress(state: State): Boolean =
            areas?.getOrNull(0)?.address == state.currentAddress

        /**
         * The house, apartment and room ids of the first area must all equal those of the current
         * address data; two null ids count as equal.
         */
        private fun Account.matchesAllIds(state: State): Boolean = matchesHouse(state) && matchesApartment(state) && matchesRoom(state)

        private fun Account.matchesHouse(state: State): Boolean =
            areas?.getOrNull(0)?.houseID == state.currentAddressData?.area?.houseID

        private fun Account.matchesApartment(state: State): Boolean =
            areas?.getOrNull(0)?.apartmentID == state.currentAddressData?.area?.apartmentID

        private fun Account.matchesRoom(state: State): Boolean =
            areas?.getOrNull(0)?.roomID == state.currentAddressData?.area?.roomID
    }
}
