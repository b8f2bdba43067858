/*
 * Immutable data class carrying the house GUID for a voting request.
 */
package ru.privatix.giszkh2dev.models.api.votings

data class VotingRequest(
    val raoHouseGuid: String
)
