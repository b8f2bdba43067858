/*
 * Describes one initiator of a vote, who may be a person with name parts or an organization with a
 * full name and OGRN, as told by initiatorType matching the companion constants. fullName uses
 * only the person name fields.
 */
package ru.privatix.giszkh2dev.models.domain.voting

import android.text.TextUtils

class VotingInitiator(
    var initiatorType: String?,
    var initiatorFirstName: String?,
    var initiatorMiddleName: String?,
    var initiatorLastName: String?,
    var initiatorOrgFullName: String?,
    var initiatorOgrn: String?
) {

    /**
     * Same order as the administrator name: last, first, then middle, skipping null or empty parts
     * and separating with single spaces, so an organization initiator with no name parts gives an
     * empty string.
     */
    val fullName: String
        get() {
            val result = StringBuilder()
            if (!TextUtils.isEmpty(initiatorLastName))
                result.append(initiatorLastName)
            if (!TextUtils.isEmpty(initiatorFirstName)) {
                if (result.isNotEmpty()) result.append(" ")
                result.append(initiatorFirstName)
            }
            if (!TextUtils.isEmpty(initiatorMiddleName)) {
                if (result.isNotEmpty()) result.append(" ")
                result.append(initiatorMiddleName)
            }
            return result.toString()
        }

    companion object {
        const val TYPE_PERSON = "PERSON"
        const val TYPE_ORGANIZATION = "ORGANIZATION"
    }
}
