/*
 * Carries a single appeal key, named appealGuid rather than the appealID used elsewhere.
 */
package ru.privatix.giszkh2dev.models.api.appeals

data class RecreateAppealRequest(
    val appealGuid : String
)
