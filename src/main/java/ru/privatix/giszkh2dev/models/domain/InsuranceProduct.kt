/*
 * Immutable record of an insurance product, its organization, validity dates and conditions, all
 * nullable with null defaults, plus a derived organization display name.
 */
package ru.privatix.giszkh2dev.models.domain

import android.text.TextUtils

data
class InsuranceProduct (val insuranceProductID: String? = null,
                        val insuranceProductNumber: String? = null,
                        val organizationID: String? = null,
                        val organizationShortName: String? = null,
                        val organizationFullName: String? = null,
                        val dateFrom: String? = null,
                        val dateTo: String? = null,
                        val conditions: List<Condition>? = null) {

    /**
     * Prefers the short name and falls back to organizationFullName when it is null or
     * zero-length, so the result is null only if both are missing.
     */
    val organizationNameSafe: String?
        get() {
            return if(TextUtils.isEmpty(organizationShortName)) {
                organizationFullName
            } else { organizationShortName }
        }
}
