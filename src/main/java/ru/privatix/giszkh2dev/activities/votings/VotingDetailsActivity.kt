/*
 * Shows the details of a general-meeting voting as grouped rows in a list. onPrepareViews parses
 * the voting question and details from JSON intent extras and reads the meeting eligibility as a
 * plain string. populateItems then hands the adapter the groups that buildItems derives from those
 * fields, so the fields must be set before the list is populated. File rows call back into
 * loadFile, which checks permissions, asks the user to confirm, and downloads the attachment
 * asynchronously.
 */
package ru.privatix.giszkh2dev.activities.votings

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseDetailsActivity
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.voting.VotingAdminOfGeneralMeeting
import ru.privatix.giszkh2dev.models.domain.voting.VotingDetails
import ru.privatix.giszkh2dev.models.domain.voting.VotingQuestion
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice

/**
 * Screen built on BaseDetailsActivity, which supplies the adapter hook populateItems and the row
 * builders used inside each group.
 */
class VotingDetailsActivity : BaseDetailsActivity() {

    /**
     * Intent keys for this screen. The question and details extras carry JSON strings for Gson,
     * while the eligibility extra is a raw string matched against "COMPETENT" and "NOT_COMPETENT".
     */
    companion object {
        const val EXTRA_VOTING_QUESTION = "EXTRA_VOTING_QUESTION"
        const val EXTRA_VOTING_DETAILS = "EXTRA_VOTING_DETAILS"
        const val EXTRA_MEETING_ELIGIBILITY = "EXTRA_MEETING_ELIGIBILITY"
    }

    /**
     * All three fields stay null until onPrepareViews fills them from the intent.
     */
    private var question: VotingQuestion? = null
    private var details: VotingDetails? = null
    private var meetingEligibility: String? = null

    /**
     * Returns true as soon as any of the five checked identity fields is non-empty; buildItems
     * uses it to decide whether a separator goes above the ID rows.
     */
    private fun hasIdentityData(admin: VotingAdminOfGeneralMeeting): Boolean {
        return !TextUtils.isEmpty(admin.identificationDocument)
                || !TextUtils.isEmpty(admin.idSeries)
                || !TextUtils.isEmpty(admin.idNumber)
                || !TextUtils.isEmpty(admin.idIssuer)
                || !TextUtils.isEmpty(admin.idIssueDate)
    }

    /**
     * Builds up to four groups in a fixed order: general details, initiators, meeting admin, and
     * message. The initiators and admin groups appear only when the details report having them.
     * Inside a group, optional string fields that are null or empty are skipped, so a group may
     * show fewer rows than its fields.
     */
    private fun buildItems(): List<Group> {
        val items = mutableListOf<Group>()
        // With no parsed details the list stays empty; onPrepareViews has already shown a system
        // error in that case.
        val details = this.details ?: return items
        items.addGroup(R.string.voting_message_details, true) {
            val address = details.address
            if (!address.isNullOrEmpty()) addValueRes(R.string.voting_message_details_address, address)
            // The voting type row is added only for "EXTRAORDINARY"; any other type adds no row.
            if (details.votingTypeSafe == "EXTRAORDINARY") {
                addValueRes(R.string.voting_message_details_voting_type, VotingDetails.getVotingTypeString(this@VotingDetailsActivity, details.votingTypeSafe))
            }
            addValueRes(R.string.voting_message_details_voting_form, VotingDetails.getVotingFormString(this@VotingDetailsActivity, details.votingFormSafe))
            val votingBeginDate = details.votingBeginDate
            if (!votingBeginDate.isNullOrEmpty()) addValueRes(R.string.voting_message_details_begin_date, votingBeginDate)
            // End date, reception order and reading procedure are shown only for the
            // "ONLINE_VOTING" form, even if they are set for other forms.
            if (details.votingFormSafe == "ONLINE_VOTING") {
                val votingEndDate = details.votingEndDate
                if (!votingEndDate.isNullOrEmpty()) addValueRes(R.string.voting_details_details_end_date_voting, votingEndDate)
                val decisionsReceptionOrder = details.decisionsReceptionOrder
                if (!decisionsReceptionOrder.isNullOrEmpty()) addValueRes(R.string.voting_details_details_decisions_reception_order, decisionsReceptionOrder)
                val readingInformationProcedure = details.readingInformationProcedure
                if (!readingInformationProcedure.isNullOrEmpty()) addValueRes(R.string.voting_details_details_reading_information_procedure, readingInformationProcedure)
            }
            // Any other value, including a missing extra (null), adds no eligibility row.
            when (meetingEligibility) {
                "COMPETENT" -> addValueRes(R.string.voting_details_details_reading_meeting_eligibility, getString(R.string.voting_details_decision_competent))
                "NOT_COMPETENT" -> addValueRes(R.string.voting_details_details_reading_meeting_eligibility, getString(R.string.voting_details_decision_not_competent))
            }
            val votingPlace = details.votingPlace
            if (!votingPlace.isNullOrEmpty()) addValueRes(R.string.voting_message_details_voting_place, votingPlace)
            val decisionDate = details.decisionDate
            if (!decisionDate.isNullOrEmpty()) addValueRes(R.string.voting_message_details_decision_date, decisionDate)
            val decisionPlace = details.decisionPlace
            if (!decisionPlace.isNullOrEmpty()) addValueRes(R.string.voting_message_details_decision_place, decisionPlace)
        }
        if (details.hasVoteInitiators()) {
            items.addGroup(R.string.voting_message_initiators, true) {
                details.voteInitiatorsSafe.forEach { i ->
                    if ("PERSON" == i.initiatorType) {
                        addValueRes(R.string.voting_message_initiators_subtitle_full_name, i.fullName)
                    } else {
                        addValueRes(R.string.voting_message_initiators_subtitle_organization,
                                getString(R.string.voting_message_initiators_organization, i.initiatorOrgFullName, i.initiatorOgrn))
                    }
                }
            }
        }
        if (details.hasAdminOfGeneralMeeting()) {
            val admin = details.adminOfGeneralMeetingSafe
            items.addGroup(R.string.voting_message_admin, true) {
                addValueRes(R.string.voting_message_admin_full_name, admin.fullName)
                val dateOfBirth = admin.dateOfBirth
                if (!dateOfBirth.isNullOrEmpty()) addValueRes(R.string.voting_message_admin_birth_date, dateOfBirth)
                val placeOfPermanentResidence = admin.placeOfPermanentResidence
                if (!placeOfPermanentResidence.isNullOrEmpty()) addValueRes(R.string.voting_message_admin_residence_place, placeOfPermanentResidence)
                // Only one separator is added for the whole identity block, and only when at least
                // one of the identity rows below can appear.
                if (hasIdentityData(admin)) addLineSeparator()
                val identificationDocument = admin.identificationDocument
                if (!identificationDocument.isNullOrEmpty()) {
                    addValueRes(R.string.voting_message_admin_id_type,
                            if ("PASSPORT" == identificationDocument) getString(R.string.voting_message_admin_id_type_passport)
                            else identificationDocument
                    )
                }
                val idSeries = admin.idSeries
                if (!idSeries.isNullOrEmpty()) addValueRes(R.string.voting_message_admin_id_series, idSeries)
                val idNumber = admin.idNumber
                if (!idNumber.isNullOrEmpty()) addValueRes(R.string.voting_message_admin_id_number, idNumber)
                val idIssuer = admin.idIssuer
                if (!idIssuer.isNullOrEmpty()) addValueRes(R.string.voting_message_admin_id_issuer, idIssuer)
                val idIssueDate = admin.idIssueDate
                if (!idIssueDate.isNullOrEmpty()) addValueRes(R.string.voting_message_admin_id_issue_date, idIssueDate)
                val idIssuerCode = admin.idIssuerCode
                if (!idIssuerCode.isNullOrEmpty()) addValueRes(R.string.voting_message_admin_id_issue_code, idIssuerCode)
                // The sex row is always added, with no empty check; a false male flag always reads
                // as female.
                addValueRes(R.string.voting_message_admin_sex, getString(if (admin.male) R.string.voting_message_admin_sex_male else R.string.voting_message_admin_sex_female))
                val placeOfBirth = admin.placeOfBirth
                if (!placeOfBirth.isNullOrEmpty()) addValueRes(R.string.voting_message_admin_place_of_birth, placeOfBirth)
                // One separator sits in front of the contact block when either phones or emails
                // exist; each list then gets its own title followed by one text row per entry.
                if (admin.hasEmails() || admin.hasPhones()) addLineSeparator()
                if (admin.hasPhones()) {
                    addTitleRes(R.string.voting_message_admin_phone_number)
                    admin.phonesSafe.forEach { p -> addTextItem(p) }
                }
                if (admin.hasEmails()) {
                    addTitleRes(R.string.voting_message_admin_email)
                    admin.emailsSafe.forEach { e -> addTextItem(e) }
                }
                // Trailing spacer that closes the admin group.
                addEmptySeparator()
            }
        }
        items.addGroup(R.string.voting_message_message, true) {
            val messageCode = details.messageCode
            if (!messageCode.isNullOrEmpty()) addValueRes(R.string.voting_message_message_code, messageCode)
            val messageDate = details.messageDate
            if (!messageDate.isNullOrEmpty()) addValueRes(R.string.voting_message_message_date, messageDate)
            // File rows are framed by spacers on both sides. Each row gets the attachment and a
            // bound reference to loadFile, so tapping a row starts the download flow for that
            // file.
            if (details.hasMessageFiles()) {
                addEmptySeparator()
                details.messageFilesSafe.forEach { f -> addFileItem(f.fileName, f, this@VotingDetailsActivity::loadFile) }
                addEmptySeparator()
            }
        }
        return items
    }

    /**
     * Adds every group from buildItems to the adapter in a single addAll call.
     */
    override fun populateItems(adapter: GroupAdapter<ViewHolder>) {
        adapter.apply {
            addAll(buildItems())
        }
    }

    /**
     * Runs only when PermissionHelper.requestMissing returns true for request code 1043. It then
     * shows a save/cancel dialog, and only the save choice starts the download, which takes the
     * attachment's contentGuid and fileName under the "voting" category. Cancel has no handler.
     */
    private fun loadFile(attachment: Attachment) {
        if (PermissionHelper.requestMissing(this, PermissionHelper.getPermissions(), 1043)) {
            val message = getString(R.string.save_document_message)
            showMessageDialogWithChoice(getString(R.string.common_message), message, R.string.save, R.string.cancel, {
                loadAsync(FileRepository.downloadFile2("voting", attachment.contentGuid, attachment.fileName, false), object : ResponseCallback<Uri>() {
                    override fun onSuccess(result: Uri?) {
                        // Shows the returned Uri in a short toast once the download succeeds.
                        Toast.makeText(this@VotingDetailsActivity, getString(R.string.download_success, result.toString()), Toast.LENGTH_SHORT).show()
                    }
                })
            }, null)
        }
    }

    /**
     * Gson returns null for a null JSON string, so a missing extra leaves the matching field null
     * rather than throwing.
     */
    override fun onPrepareViews() {
        question = App.gson.fromJson(intent.getStringExtra(EXTRA_VOTING_QUESTION), VotingQuestion::class.java)
        details = App.gson.fromJson(intent.getStringExtra(EXTRA_VOTING_DETAILS), VotingDetails::class.java)
        meetingEligibility = intent.getStringExtra(EXTRA_MEETING_ELIGIBILITY)
        // Details are the only required input; without them a system error is shown, and
        // buildItems will produce no rows.
        if (details == null) showSystemError(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate runs before the app-state check, so its setup happens whether or not
        // the state is ready.
        super.onCreate(savedInstanceState)
        if (!isAppStateReady()) return
    }
}
