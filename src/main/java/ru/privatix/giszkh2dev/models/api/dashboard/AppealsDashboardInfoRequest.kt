/*
 * Holds a list of house identifiers, any element of which may be null.
 */
package ru.privatix.giszkh2dev.models.api.dashboard

data class AppealsDashboardInfoRequest(
    val fiasHouseIDs: List<String?>
)
