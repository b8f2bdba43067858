/*
 * Wraps one integer count of uncompleted votings as an immutable value.
 */
package ru.privatix.giszkh2dev.models.api.dashboard

data class VotingsDashboardInfoResponse(
    val uncompletedVotingsCount: Int
)
