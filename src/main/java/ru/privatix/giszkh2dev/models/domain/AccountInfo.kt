/*
 * Links an account ID and number to an organization; organizationNameSafe gives an empty string
 * for a null name.
 */
package ru.privatix.giszkh2dev.models.domain

data class AccountInfo(
    val accountID: String? = null,
    val accountNumber: String? = null,
    val organizationID: String?= null,
    val organizationName: String? = null
) {
    val organizationNameSafe: String get() {
        return organizationName ?: ""
    }
}
