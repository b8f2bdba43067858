/*
 * Holds an agency's contact details and authorities as nullable fields, with a derived display
 * name.
 */
package ru.privatix.giszkh2dev.models.domain

import android.text.TextUtils

data class Agency(
        val agencyID: String? = null,
        val agencyShortName: String? = null,
        val agencyFullName: String? = null,
        val agencyEmail: String? = null,
        val agencyURL: String? = null,
        val agencyPhone: String? = null,
        val agencyAddress: String? = null,
        val agencyFax: String? = null,
        val agencyAuthority: List<String>? = null
) {
    val agencyNameSafe: String get() {
        // A null or empty short name falls back to the full name; if both are missing, the result
        // is an empty string.
        return if (TextUtils.isEmpty(agencyShortName)) agencyFullName?:"" else agencyShortName?:""
    }
}
