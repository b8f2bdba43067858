/*
 * Lets the user pick the organization an appeal goes to, from two tabs. One tab holds suggested
 * organizations, loaded once for the topic, address, OKTMO and answer type from the intent. The
 * other runs a paged text search, whose responses go through FoundOrganizationsCallback; it fills
 * searchAdapter page by page, tracks hasMore and updates the status line and the loading-more
 * state. Choosing an organization in either list wraps it in AppealOrganization and returns it as
 * JSON under EXTRA_APPEAL_RECEIVER with RESULT_OK, then finishes.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseOptionsActivity
import ru.privatix.giszkh2dev.adapters.AddressViewHolder
import ru.privatix.giszkh2dev.adapters.OrganizationAdapter
import ru.privatix.giszkh2dev.adapters.PpaOrganizationAdapter
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.FoundOrganizationsResponse
import ru.privatix.giszkh2dev.models.api.PpaOrganizationsResponse
import ru.privatix.giszkh2dev.models.domain.NsiAppealTopic
import ru.privatix.giszkh2dev.models.domain.Oktmo
import ru.privatix.giszkh2dev.models.domain.Organization
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress
import ru.privatix.giszkh2dev.models.domain.appeals.AppealAnswer
import ru.privatix.giszkh2dev.models.domain.appeals.AppealOrganization
import ru.privatix.giszkh2dev.repository.OrganizationRepository
import ru.privatix.giszkh2dev.repository.ReferenceRepository

class SearchAppealReceiversActivity : BaseOptionsActivity() {
    private var addressHintText: String? = null
    private lateinit var optionAdapter: PpaOrganizationAdapter
    private lateinit var searchAdapter: OrganizationAdapter
    private var nothingFoundStatus: String? = null
    private var organizationNotFoundStatus: String? = null
    /**
     * Exposed to the base class as searchDelay.
     */
    private val debounceDelayMs = 2000L
    /**
     * Exposed as searchType. The loading-more check uses the literal 20, which matches this value.
     */
    private val pageSize = 20
    /**
     * Set by each search response: true when that page held at least one organization.
     */
    private var hasMore = false

    /**
     * A new callback is built for each request and keeps the page it asked for, so onSuccess knows
     * whether to replace or append.
     */
    class FoundOrganizationsCallback(private val page: Int, private val activity: SearchAppealReceiversActivity,
                                     private val clearFocus: Boolean) :
            ResponseCallback<FoundOrganizationsResponse>() {
        override fun onStart() {
            activity.refreshSearchAdapter()
            if (clearFocus) {
                activity.clearSearchFocus()
            }
            // With no results the nothing-found text shows. Otherwise the status line is hidden.
            val statusMessage = if (activity.searchAdapter.itemCount == 0) {
                activity.nothingFoundStatus
            } else {
                null
            }
            activity.showStatusMessage(statusMessage)
            // More results can follow only while every loaded page was full
            activity.setLoadingMore(activity.hasMore && activity.searchAdapter.itemCount.let { it != 0 && it % 20 == 0 })
            activity.hideProgressBar()
        }

        override fun onSuccess(response: FoundOrganizationsResponse?) {
            // Page 1 replaces the list and later pages append. A null response leaves the current
            // items in place.
            if (page == 1 && response != null) {
                activity.searchAdapter.clearItems()
            }
            response?.let {
                val organizations = it.organizationsSafe
                activity.hasMore = organizations.isNotEmpty()
                if (activity.hasMore) {
                    // Sorting is case-insensitive in the default locale but covers one page only,
                    // so each appended page is sorted while the whole list need not be.
                    organizations.sortWith(Comparator { lhs, rhs -> compareByName(lhs, rhs) })
                    activity.searchAdapter.addItems(organizations)
                } else {
                    // An empty page adds nothing but still redraws, which shows a list that page 1
                    // has just cleared.
                    activity.searchAdapter.notifyDataSetChanged()
                }
            }
            activity.hideProgressBar()
        }

        companion object {
            private fun compareByName(lhs: Organization, rhs: Organization): Int {
                return lhs.organizationNameSafe.lowercase(Locale.getDefault()).compareTo(rhs.organizationNameSafe.lowercase(Locale.getDefault()))
            }
        }

    }

    override fun onPrepareContent() {
        addressHintText = getString(R.string.executors_appeal_enter_address_status)
        nothingFoundStatus = getString(R.string.executors_appeal_nothing_found_status)
        organizationNotFoundStatus = getString(R.string.executors_appeal_organization_nothing_found)
    }

    /**
     * Example: "  abcd " trims to 4 characters and does not search, while "abcde" does.
     */
    override fun shouldSearch(s: String?): Boolean = s != null && s.trim().length >= 5

    override fun loadItems(s: String?, page: Int, offset: Int, shouldClear: Boolean) {
        // Blank input empties the search list and shows the address hint instead of querying.
        if (s.isNullOrBlank()) {
            searchAdapter.clearItems()
            searchAdapter.notifyDataSetChanged()
            showStatusMessage(addressHintText)
        } else {
            searchOrganizations(s, page, offset, shouldClear)
        }
    }

    /**
     * Reads selectedTab from the base class, not position. Tab 0 with no suggestions shows the
     * not-found text, tab 1 with no search results shows the address hint, and anything else hides
     * the status line.
     */
    override fun onTabSelected(position: Int) {
        showStatusMessage(
                if (selectedTab == 0 && optionAdapter.itemCount == 0) {
                    organizationNotFoundStatus
                } else if (selectedTab == 1 && searchAdapter.itemCount == 0) {
                    addressHintText
                } else {
                    null
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Topic, address and OKTMO arrive as JSON strings. The answer type is a serializable
        // extra, and a missing one makes the non-null cast throw.
        val nsiAppealTopic = App.gson.fromJson<NsiAppealTopic>(intent.getStringExtra("EXTRA_APPEAL_TOPIC"), NsiAppealTopic::class.java)
        val fiasHouseAddress = App.gson.fromJson<ShortFiasHouseAddress>(intent.getStringExtra("EXTRA_FIAS_HOUSE_ADDRESS"), ShortFiasHouseAddress::class.java)
        val oktmo = App.gson.fromJson<Oktmo>(intent.getStringExtra("EXTRA_OKTMO"), Oktmo::class.java)
        val type = intent.getSerializableExtra("EXTRA_APPEAL_ANSWER_TYPE") as AppealAnswer.AnswerType
        // Only a type whose toString is COMPLAINT gets the appeal_receivers_tab array; every other
        // type gets appeal_receivers_tabs.
        setTabItems(if (type.toString() == "COMPLAINT") {
            resources.getStringArray(R.array.appeal_receivers_tab)
        } else {
            resources.getStringArray(R.array.appeal_receivers_tabs)
        })
        setSearchHint(getString(R.string.executors_appeal_search_view_hint))

        // Both callbacks below hide this progress bar again.
        showProgressBar()
        loadAsyncWithoutDialog(ReferenceRepository.loadPpaOrganizations(nsiAppealTopic, fiasHouseAddress, oktmo, type),
                object: ResponseCallback<PpaOrganizationsResponse>() {
                    override fun onStart() {
                        val statusMessage = if (optionAdapter.itemCount == 0) {
                            organizationNotFoundStatus
                        } else {
                            null
                        }
                        showStatusMessage(statusMessage)
                        hideProgressBar()
                    }

                    override fun onSuccess(response: PpaOrganizationsResponse?) {
                        response?.let {
                            val ppaOrganizations = it.items
                                    .filterTo(ArrayList()) { org -> org.toString().isNotBlank() }

                            optionAdapter.setOrganizations(ppaOrganizations)
                        }
                        hideProgressBar()
                    }
                }, false)
    }

    override val searchType: Int get() = pageSize

    override fun createListAdapter(): RecyclerView.Adapter<out AddressViewHolder> {
        // optionAdapter is only assigned here, so this must run before onTabSelected or the
        // suggestion callbacks read it.
        optionAdapter = PpaOrganizationAdapter(this) {
            returnReceiver(AppealOrganization(it))
        }
        return optionAdapter
    }

    override fun createSearchAdapter(): RecyclerView.Adapter<out AddressViewHolder> {
        // searchAdapter is likewise only assigned here and is read by loadItems and the search
        // callback.
        searchAdapter = OrganizationAdapter(this) {
            returnReceiver(AppealOrganization(it))
        }
        return searchAdapter
    }

    override val searchDelay: Long get() = debounceDelayMs

    private fun returnReceiver(organization: AppealOrganization) {
        setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_APPEAL_RECEIVER", App.gson.toJson(organization)))
        this.finish()
    }

    private fun searchOrganizations(filter: String, page: Int, offset: Int, clearFocus: Boolean) {
        val callback = FoundOrganizationsCallback(page, this, clearFocus)
        showProgressBar()

        loadAsyncWithoutDialog(OrganizationRepository.searchOrganizations(filter, false, page, offset), callback)
    }

    companion object

    private fun showStatusMessage(statusMessage: String?) {
        // A null message hides the view with GONE. Any other text, even an empty one, shows it.
        messageView.text = statusMessage
        messageView.visibility = if (statusMessage != null) View.VISIBLE else View.GONE
    }
}
