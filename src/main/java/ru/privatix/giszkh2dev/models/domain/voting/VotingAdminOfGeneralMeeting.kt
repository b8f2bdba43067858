/*
 * Holds the contact, identity-document and residence details of the person who administers a
 * general meeting, all nullable strings or lists apart from male. Callers should check hasEmails
 * or hasPhones before showing lists, or read the Safe getters, which never return null. fullName
 * builds a display name from the name parts without leaving stray spaces.
 */
package ru.privatix.giszkh2dev.models.domain.voting

import android.text.TextUtils

class VotingAdminOfGeneralMeeting {
    var personalNumber: String? = null
    var lastName: String? = null
    var firstName: String? = null
    var middleName: String? = null
    var snils: String? = null
    var emails: List<String>? = null
    var phones: List<String>? = null

    var identificationDocument: String? = null /* "PASSPORT" */
    var idSeries: String? = null
    var idNumber: String? = null
    var idIssueDate: String? = null
    var idIssuer: String? = null
    var idIssuerCode: String? = null

    var dateOfBirth: String? = null
    var placeOfBirth: String? = null
    var male: Boolean = false
    var citizenship: String? = null // Гражданство
    var placeOfPermanentResidence: String? = null //Место пребывания

    /**
     * Returns a new empty list on each call when emails is null, so adding to it changes nothing
     * stored here.
     */
    val emailsSafe: List<String>
        get() = emails ?: ArrayList()

    val phonesSafe: List<String>
        get() = phones ?: ArrayList()

    /**
     * Joins last, first and middle name in that order, skipping null or empty parts and putting
     * one space only between parts that are present; for example lastName "A", firstName null and
     * middleName "B" give "A B", and all parts missing give an empty string.
     */
    val fullName: String
        get() {
            val result = StringBuilder()
            if (!TextUtils.isEmpty(lastName))
                result.append(lastName)
            if (!TextUtils.isEmpty(firstName)) {
                if (result.isNotEmpty()) result.append(" ")
                result.append(firstName)
            }
            if (!TextUtils.isEmpty(middleName)) {
                if (result.isNotEmpty()) result.append(" ")
                result.append(middleName)
            }
            return result.toString()
        }

    fun hasEmails(): Boolean = !emails.isNullOrEmpty()

    fun hasPhones(): Boolean = !phones.isNullOrEmpty()

    companion object {
        // The same string that identificationDocument is noted to hold.
        const val IDENTIFICATION_DOC_TYPE_PASSPORT = "PASSPORT"
    }
}
