/*
 * Read model of a general-meeting vote: the protocol, dates and places as raw strings, plus
 * optional files, initiators and administrator. Nullable private fields are reached through Safe
 * getters that put an empty string, an empty list or a new blank object in place of null, and the
 * has methods tell whether real data is present. The companion constants name the known form and
 * type codes, and its helpers turn those codes into localized text from Android resources,
 * returning unknown codes unchanged.
 */
package ru.privatix.giszkh2dev.models.domain.voting

import android.content.Context
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.Attachment

class VotingDetails(
    var protocolID: String?,
    var address: String?,
    var votingStatus: String?,
    var votingBeginDate: String?,
    var votingEndDate: String?,
    var votingPlace: String?,
    var decisionDate: String?,
    var decisionPlace: String?,
    var decisionsReceptionOrder: String?,
    var readingInformationProcedure: String?,
    var messageCode: String?,
    var messageDate: String?,
    private var votingType: String?,
    private var votingForm: String?,
    private var messageFiles: List<Attachment>?,
    private val voteInitiators: List<VotingInitiator>?,
    private val adminOfGeneralMeeting: VotingAdminOfGeneralMeeting?,
) {
    /**
     * Empty string rather than null, so the value can go straight to getVotingTypeString.
     */
    val votingTypeSafe: String
        get() {
            return votingType ?: ""
        }
    val votingFormSafe: String
        get() {
            return votingForm ?: ""
        }
    val messageFilesSafe: List<Attachment>
        get() {
            return messageFiles ?: ArrayList()
        }

    /**
     * When no administrator is set this returns a new blank object on each call, so changes made
     * to it are lost; use hasAdminOfGeneralMeeting to tell a real administrator from the blank
     * one.
     */
    val adminOfGeneralMeetingSafe: VotingAdminOfGeneralMeeting
        get() = adminOfGeneralMeeting ?: VotingAdminOfGeneralMeeting()

    // Date part before the first space, or the whole value when there is no space
    val formattedMessageDate: String
        get() = messageDate?.let {
            // For a value like "X Y" the first space is at index 1, so the result is "X"; with no
            // space indexOf gives -1 and the whole string is kept, and a leading space gives an
            // empty string.
            val to = it.indexOf(" ")
            return@let it.substring(0, if (to == -1) it.length else to)
        } ?: ""

    val voteInitiatorsSafe: List<VotingInitiator>
        get() = voteInitiators ?: ArrayList()


    fun hasMessageFiles(): Boolean {
        return !messageFiles.isNullOrEmpty()
    }
    fun hasVoteInitiators(): Boolean {
        return !voteInitiators.isNullOrEmpty()
    }

    fun hasAdminOfGeneralMeeting(): Boolean {
        return adminOfGeneralMeeting != null
    }

    /**
     * Reads the raw votingForm, so a null or unknown form falls to the generic begin-date title;
     * both meeting forms share the meeting-date title, and absent voting labels this date as the
     * end date.
     */
    fun getVotingBeginDateTitle(context: Context): String =
        when(votingForm) {
            VOTING_FORM_MEETING -> context.getString(R.string.voting_details_details_date_meeting)
            VOTING_FORM_MEETING_ABSENT_VOTING -> context.getString(R.string.voting_details_details_date_meeting)
            VOTING_FORM_ABSENT_VOTING -> context.getString(R.string.voting_details_details_date_end)
            VOTING_FORM_ONLINE_VOTING -> context.getString(R.string.voting_details_details_date_voting)
            else -> context.getString(R.string.voting_details_details_begin_date)
        }

    companion object {

        const val VOTING_FORM_MEETING = "MEETING"
        const val VOTING_FORM_MEETING_ABSENT_VOTING = "MEETING_ABSENT_VOTING"
        const val VOTING_FORM_ABSENT_VOTING = "ABSENT_VOTING"
        const val VOTING_FORM_ONLINE_VOTING = "ONLINE_VOTING"

        const val VOTING_TYPE_ANNUALLY = "ANNUALLY"
        const val VOTING_TYPE_EXTRAORDINARY = "EXTRAORDINARY"

        /**
         * An unrecognized code comes back as the raw code, so the caller always gets some text to
         * show.
         */
        fun getVotingFormString(context: Context, votingForm: String): String =
            when (votingForm) {
                VOTING_FORM_MEETING -> context.getString(R.string.common_voting_form_meeting)
                VOTING_FORM_MEETING_ABSENT_VOTING -> context.getString(R.string.common_voting_form_meeting_absent_voting)
                VOTING_FORM_ABSENT_VOTING -> context.getString(R.string.common_voting_form_absent_voting)
                VOTING_FORM_ONLINE_VOTING -> context.getString(R.string.common_voting_form_online_voting)
                else -> votingForm
            }

        /**
         * As with forms, codes other than the two known types are returned unchanged.
         */
        fun getVotingTypeString(context: Context, votingType: String): String =
            when (votingType) {
                VOTING_TYPE_ANNUALLY -> context.getString(R.string.common_voting_type_annually)
                VOTING_TYPE_EXTRAORDINARY -> context.getString(R.string.common_voting_type_extraordinary)
                else -> votingType
            }
    }
}
