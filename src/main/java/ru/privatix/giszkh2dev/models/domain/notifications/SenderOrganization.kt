/*
 * Describes a notification's sending organization and gives it a display name.
 */
package ru.privatix.giszkh2dev.models.domain.notifications

data class SenderOrganization(
    val fullName: String,
    val headEgrulOkopf: String,
    val headEgrulOpf: String,
    val headOrganizationRootGuid: String,
    val olsonTimeZone: String,
    val orgRootGuid: String,
    val parentGuid: String,
    val shortName: String?
) {
    /**
     * Returns shortName, falling back to fullName when shortName is null.
     */
    val name get() = shortName ?: fullName
}
