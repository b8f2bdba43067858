/*
 * Wraps an optional question list; questionsSafe substitutes an empty list for null.
 */
package ru.privatix.giszkh2dev.models.api.votings

import ru.privatix.giszkh2dev.models.domain.voting.VotingQuestion

class VotingResponse(
    val questions: List<VotingQuestion>? = null
)  {
    val questionsSafe: List<VotingQuestion>
        get() = questions ?: emptyList()
}
