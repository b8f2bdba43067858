/*
 * Runs an organization search on a background thread and returns the API response through a
 * UI-thread continuation.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task

import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.FoundOrganizationsResponse
import ru.privatix.giszkh2dev.models.api.SearchRequest

object OrganizationRepository {
    /**
     * A null query becomes an empty search string, page and count are sent as strings, and my is
     * sent as "true" or else null.
     */
    private fun fetchOrganizations(
        query: String?,
        page: Int,
        count: Int,
        my: Boolean
    ) = App.getApi().searchOrganizations(SearchRequest().setSearchString(query ?: ""), "$page", "$count", if (my) "true" else null)

    private fun extractOrganizations(task: Task<FoundOrganizationsResponse>) = task.result

    /**
     * If the fetch fails, extraction is skipped and the failure stays on the returned task.
     */
    fun searchOrganizations(query: String?, my: Boolean, page: Int, count: Int): Task<FoundOrganizationsResponse> =
        Task.callInBackground { fetchOrganizations(query, page, count, my) }.onSuccess ({extractOrganizations(it)}, Task.UI_THREAD_EXECUTOR)



}
