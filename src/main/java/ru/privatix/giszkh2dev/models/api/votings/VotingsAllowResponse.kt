/*
 * Data class stating whether votings are available in one region.
 */
package ru.privatix.giszkh2dev.models.api.votings

data class VotingsAllowResponse(
    val regionCode: String,
    val available: Boolean,
)
