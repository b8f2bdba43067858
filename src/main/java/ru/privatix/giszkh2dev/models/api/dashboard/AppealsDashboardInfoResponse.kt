/*
 * Wraps a single integer count of unread changes as an immutable value.
 */
package ru.privatix.giszkh2dev.models.api.dashboard

data class AppealsDashboardInfoResponse(
    val quantityOfUnreadChanges: Int
)
