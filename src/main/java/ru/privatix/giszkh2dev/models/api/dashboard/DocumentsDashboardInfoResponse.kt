/*
 * Wraps one integer count in an immutable data class with value equality.
 */
package ru.privatix.giszkh2dev.models.api.dashboard

data class DocumentsDashboardInfoResponse(
    val count: Int
)
