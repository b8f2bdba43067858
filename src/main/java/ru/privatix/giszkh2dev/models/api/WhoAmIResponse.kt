/*
 * Holds an identity response in which every field may be null; each Safe getter gives false for a
 * missing flag and an empty string for a missing text value.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.Esia

data class WhoAmIResponse(
    val user: String?,
    val userGuid: String?,
    val esia: Esia?,
    val userEmail: String?,
    val offlineSession: String?,
    val oauthSessionGuid: String?,
    val emailConfirmed: String?,
    val deviceConfirmed: String?
) {
    /**
     * String.toBoolean is true only for "true" in any letter case, so "TRUE" gives true while
     * "yes" or null gives false.
     */
    val deviceConfirmedSafe: Boolean
        get() = (deviceConfirmed ?: "false").toBoolean()

    val emailConfirmedSafe: Boolean
        get() = (emailConfirmed ?: "false").toBoolean()

    val oauthSessionGuidSafe: String
        get() = oauthSessionGuid ?: ""

    val offlineSessionSafe: Boolean
        get() = (offlineSession ?: "false").toBoolean()

    val userEmailSafe: String
        get() = userEmail ?: ""
}
