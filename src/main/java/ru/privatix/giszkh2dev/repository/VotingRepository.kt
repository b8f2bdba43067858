/*
 * Wraps voting API calls in Bolts tasks and shapes two of the results for the UI.
 * loadVotingQuestions fetches one page of questions and sorts it on the UI thread executor, first
 * into status groups and then by date. loadVotingDetails fetches a question's details and, only
 * for a finished vote, also loads its message through loadVotingMessageAsync. It returns the
 * details and message together as a Pair.
 */
package ru.privatix.giszkh2dev.repository

import android.text.TextUtils

import androidx.core.util.Pair

import bolts.Task

import java.util.ArrayList
import java.util.Collections

import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.votings.VotingAddRequest
import ru.privatix.giszkh2dev.models.api.votings.VotingDetailsRequest
import ru.privatix.giszkh2dev.models.api.votings.VotingMessageRequest
import ru.privatix.giszkh2dev.models.api.votings.VotingRequest
import ru.privatix.giszkh2dev.models.api.votings.VotingResponse
import ru.privatix.giszkh2dev.models.api.votings.VotingsAllowResponse
import ru.privatix.giszkh2dev.models.domain.voting.VotingDetails
import ru.privatix.giszkh2dev.models.domain.voting.VotingMessage
import ru.privatix.giszkh2dev.models.domain.voting.VotingQuestion
import ru.privatix.giszkh2dev.utils.DateUtils

object VotingRepository {

    /**
     * regionCode is passed straight to getAllowedVotings, and the response is not interpreted
     * here.
     */
    fun checkVotingsAllowed(regionCode: String): Task<VotingsAllowResponse> {
        return Task.callInBackground { App.getApi().getAllowedVotings(regionCode) }
    }

    fun loadVotingQuestions(
        raoHouseId: String,
        page: Int,
        itemsPerPage: Int
    ): Task<List<VotingQuestion>> {
        // The questions are copied into a new ArrayList, so sorting reorders the copy and not the
        // list inside the response. Both the continuation and the sort run on the UI thread
        // executor.
        return Task.callInBackground { App.getApi().getVotingList(VotingRequest(raoHouseId), page, itemsPerPage) }
            .onSuccess({ task: Task<VotingResponse> ->
                val votingQuestions = ArrayList(task.result.questionsSafe)
                // Groups: 0 - needs a vote, 1 - voted, 2 - created or posted, 3 - finished or other
                Collections.sort(votingQuestions) { v1: VotingQuestion, v2: VotingQuestion ->
                    val v1State = when (v1.votingStatus ?: "") {
                        VotingQuestion.STATUS_GOES -> {
                            // A null votingStatus is matched as an empty string. A running vote
                            // counts as voted only when memberDecision is non-empty and not
                            // DECISION_NOT_VOTE, so a null decision lands in group 0.
                            if (!TextUtils.isEmpty(v1.memberDecision ?: "") && VotingQuestion.DECISION_NOT_VOTE != v1.memberDecision) {
                                1
                            } else {
                                0
                            }
                        }

                        VotingQuestion.STATUS_CREATED, VotingQuestion.STATUS_POSTED -> {
                            2
                        }

                        else -> {
                            3
                        }
                    }
                    val v2State = when (v2.votingStatus ?: "") {
                        VotingQuestion.STATUS_GOES -> {
                            if (!TextUtils.isEmpty(v2.memberDecision ?: "") && VotingQuestion.DECISION_NOT_VOTE != v2.memberDecision) {
                                1
                            } else {
                                0
                            }
                        }

                        VotingQuestion.STATUS_CREATED, VotingQuestion.STATUS_POSTED -> {
                            2
                        }

                        else -> {
                            3
                        }
                    }
                    // Group numbers are compared first, so a group 0 question comes before a group
                    // 3 one whatever their dates. Inside group 2 the earlier begin date comes
                    // first; in every other group the earlier end date does.
                    if (v1State != v2State) {
                        java.lang.Integer.compare(v1State, v2State)
                    } else if (v1State == 2) { //Created | posted
                        val d1 = DateUtils.fromDateTimeStringSafe(v1.votingBeginDate)
                        val d2 = DateUtils.fromDateTimeStringSafe(v2.votingBeginDate)
                        d1.compareTo(d2)
                    } else {
                        val d1 = DateUtils.fromDateTimeStringSafe(v1.votingEndDate)
                        val d2 = DateUtils.fromDateTimeStringSafe(v2.votingEndDate)
                        d1.compareTo(d2)
                    }
                }
                votingQuestions
            }, Task.UI_THREAD_EXECUTOR)
    }

    fun loadVotingDetails(questionId: String, messageId: String): Task<Pair<VotingDetails, VotingMessage?>> {
        return Task.callInBackground { App.getApi().getVotingDetails(VotingDetailsRequest(questionId, messageId)) }
            .onSuccessTask({
                val details = it.result
                // Only a finished question triggers the extra message request; any other status
                // yields a Pair whose message is null.
                if (VotingQuestion.STATUS_FINISHED == details.votingStatus) {
                    // continueWith runs whether or not the message request succeeds, so the
                    // details are paired with whatever result that task holds.
                    loadVotingMessageAsync(questionId, messageId).continueWith { Pair.create(details, it.result) }
                } else {
                    Task.call { Pair.create<VotingDetails, VotingMessage?>(details, null) }
                }
            }, Task.UI_THREAD_EXECUTOR)
    }

    /**
     * A failed request skips the pass-through continuation and leaves this task faulted.
     */
    private fun loadVotingMessageAsync(questionId: String, messageId: String): Task<VotingMessage> {
        return Task.callInBackground { App.getApi().getVotingMessage(VotingMessageRequest(questionId, messageId)) }
            .onSuccess({ it.result }, Task.UI_THREAD_EXECUTOR)
    }

    fun sendVotingAdd(
        questionId: String,
        messageId: String,
        raoHouseId: String,
        decision: String,
    ): Task<Unit> {
        return Task.callInBackground {
            App.getApi().voteInVoting(
                VotingAddRequest(questionId, messageId, raoHouseId, decision)
            )
        }
    }
}
