/*
 * Carries a single count of unread notifications as an integer.
 */
package ru.privatix.giszkh2dev.models.api

data class NewsDashboardInfoResponse(
    val unreadNotificationsCount: Int
)
