/*
 * Mutable organization record whose getters give callers non-null values for its display name and
 * receiver list.
 */
package ru.privatix.giszkh2dev.models.domain

class Organization(
    var orgRegGuid: String? = null,
    var orgRegRootGuid: String? = null,
    var orgPPAGuid: String? = null,
    var fullName: String? = null,
    var shortName: String? = null,
    var inn: String? = null,
    var kpp: String? = null,
    var paymentInformationReceiver: List<PaymentInformationReceiver>? = null
) {
    /**
     * Uses shortName if it is non-empty, otherwise fullName, otherwise an empty string.
     */
    val organizationNameSafe get() = if(shortName.isNullOrEmpty()) { fullName ?: "" } else {shortName ?: fullName} ?: ""
    /**
     * When unset, each call returns a new empty list that is not stored.
     */
    val paymentInformationReceiverSafe get() = paymentInformationReceiver ?: arrayListOf<PaymentInformationReceiver>()
}
