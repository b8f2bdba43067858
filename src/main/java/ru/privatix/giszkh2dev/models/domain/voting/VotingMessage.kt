/*
 * Holds one voting message's vote tallies and descriptive text as mutable properties with
 * defaults, so an instance can be created empty and filled in later. Protocol attachments are
 * private and reachable only through a non-null view and a presence check. Whether the decision
 * was made is read by comparing votingResume with a companion constant.
 */
package ru.privatix.giszkh2dev.models.domain.voting

import ru.privatix.giszkh2dev.models.domain.Attachment

class VotingMessage(
    var hasParent: Boolean = false,

    var ownersSummaryVoteCount: Double = 0.0,

    var membersSummaryVoteCount: Double = 0.0,

    /**
     * Количество голосов ЗА
     */
    var votingResultTrue: Double = 0.0,

    /**
     * Количество голосов ПРОТИВ
     */
    var votingResultFalse: Double = 0.0,

    var votingResultAbstent: Double = 0.0,

    var votingResume: String? = null,

    var decision: String? = null,

    var address: String? = null,

    var votingType: String? = null,

    var votingForm: String? = null,

    var votingBeginDate:String? = null,

    var votingEndDate:String? = null,

    var meetingPlace: String? = null,

    var makingDecisionPlace: String? = null,

    var decisionsReceptionOrder:String? = null,

    var readingInformationProcedure:String? = null,

    var protocolCode: String? = null,

    var protocolDate: String? = null,

    var meetingEligibility: String? = null,

    private val protocolFiles: List<Attachment>? = null

) {
    /**
     * Builds a new empty list on each call when protocolFiles is null, so callers can iterate
     * without null checks.
     */
    val protocolFilesSafe: List<Attachment> get() {
        return protocolFiles ?: ArrayList()
    }

    /**
     * True only when protocolFiles is non-null and holds at least one attachment.
     */
    fun hasProtocolFiles(): Boolean {
        return !protocolFiles.isNullOrEmpty()
    }

    /**
     * Any other votingResume value, including null or DECISION_IS_NOT_MADE, yields false.
     */
    fun isDecisionMade(): Boolean {
        return DECISION_IS_MADE == votingResume
    }

    companion object {
        const val DECISION_IS_MADE = "DECISION_IS_MADE"
        const val DECISION_IS_NOT_MADE = "DECISION_IS_NOT_MADE"
    }
}
