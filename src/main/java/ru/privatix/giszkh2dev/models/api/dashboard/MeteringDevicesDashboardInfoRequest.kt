/*
 * Bundles a required house GUID, optional apartment and room GUIDs, a non-null list of account
 * GUIDs and a flag.
 */
package ru.privatix.giszkh2dev.models.api.dashboard

data class MeteringDevicesDashboardInfoRequest(
    val houseGuid: String,
    val apartmentGuid: String?,
    val roomGuid: String?,
    val accountGuids: List<String>,
    val inDwellingHouse: Boolean
)
