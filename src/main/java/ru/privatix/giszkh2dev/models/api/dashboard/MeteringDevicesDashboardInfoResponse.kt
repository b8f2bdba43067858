/*
 * Wraps one integer count; equality, hashing and copying come from the data class.
 */
package ru.privatix.giszkh2dev.models.api.dashboard

data class MeteringDevicesDashboardInfoResponse(
    val count: Int
)
