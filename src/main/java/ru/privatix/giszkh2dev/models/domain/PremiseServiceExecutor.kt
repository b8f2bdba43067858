/*
 * Holds one organization's identity, contacts, accounts and roles as a value, with a derived
 * display name and role check.
 */
package ru.privatix.giszkh2dev.models.domain

data class PremiseServiceExecutor(
        val organizationID: String,
        val fullName: String,
        val shortName: String?,
        val chiefName: String?,
        val accounts: List<String>,
        val accountIds: List<String>,
        val phone: String?,
        val url: String?,
        val address: String,
        val organizationRoles: List<PpaOrganizationRole>) {

    /**
     * Falls back to fullName only when shortName is null, so an empty shortName is still returned.
     */
    val executorName: String
        get() = shortName ?: fullName

    fun hasRoles(): Boolean = organizationRoles.isNotEmpty()
}
