/*
 * Shows one voting question and lets the member vote on it, building the whole screen as a flat
 * list of groups in a shared adapter. The question arrives as JSON in the launch intent; details
 * and the optional message are then fetched asynchronously and kept in fields that every builder
 * reads. updateItems clears the adapter and calls the builders in a fixed order, so each change of
 * state (a load, a vote) is shown by rebuilding everything. Sending a decision or downloading an
 * attachment goes through loadAsync with a callback, and a finished vote refreshes the title, the
 * list and the dashboard's voting info.
 */
package ru.privatix.giszkh2dev.activities.votings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseDetailsActivity
import ru.privatix.giszkh2dev.dashboard.DashboardInfoHelper
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.NeedToVoteItem
import ru.privatix.giszkh2dev.models.VotedItem
import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.dashboard.DashboardInfoType
import ru.privatix.giszkh2dev.models.domain.voting.VotingDetails
import ru.privatix.giszkh2dev.models.domain.voting.VotingMessage
import ru.privatix.giszkh2dev.models.domain.voting.VotingQuestion
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.repository.VotingRepository
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice

class VotingMessageActivity : BaseDetailsActivity() {

    companion object {

        private const val EXTRA_VOTING_QUESTION = "EXTRA_VOTING_QUESTION"
        private const val EXTRA_VOTING_DETAILS = "EXTRA_VOTING_DETAILS"
        private const val EXTRA_MEETING_ELIGIBILITY = "EXTRA_MEETING_ELIGIBILITY"
    }

    /**
     * Parsed from the launch intent in onPrepareViews; lateinit, so any builder or title update
     * that runs before that parse throws.
     */
    private lateinit var votingQuestion: VotingQuestion
    /**
     * Stays null until loadVotingDetails succeeds and may stay null afterwards, since the response
     * pair allows a null second value; every reader checks for null.
     */
    private var votingMessage: VotingMessage? = null
    private var votingDetails: VotingDetails? = null

    /**
     * Assigned in populateItems; updateItems must not run before that, or the lateinit access
     * throws.
     */
    private lateinit var adapter: GroupAdapter<out ViewHolder>


    /**
     * Prints at most five fraction digits and drops trailing zeros, with the decimal separator of
     * the default locale: 2.50 prints as "2.5", 100/3 as "33.33333", and 4.0 as "4".
     */
    private val decimalFormat = DecimalFormat("#.#####", DecimalFormatSymbols(Locale.getDefault()))

    /**
     * Voting is open only when the status is neither FINISHED nor POSTED and the member has no
     * decision yet. An empty decision and "NOT_VOTE" both count as no decision, so status "GOES"
     * with "NOT_VOTE" returns true, while "GOES" with "YES" returns false.
     */
    private fun canVote(): Boolean {
        return "FINISHED" != votingQuestion.votingStatus
                && (TextUtils.isEmpty(votingQuestion.memberDecision)
                || "NOT_VOTE" == votingQuestion.memberDecision)
                && "POSTED" != votingQuestion.votingStatus
    }

    /**
     * Picks one of three layouts by status. GOES without a user decision gives only the voting
     * control, whose callback is sendMemberDecision. GOES with a decision, or FINISHED, gives a
     * VotedItem, preceded by the result rows when finished. Any other status gives an empty list.
     */
    private fun buildDecisionItems(): List<Group> {
        val items = ArrayList<Group>()

        val hasUserDecision = votingQuestion.hasUserDecision()
        val isFinished = "FINISHED" == votingQuestion.votingStatus

        if ("GOES" == votingQuestion.votingStatus && !hasUserDecision) {
            items += NeedToVoteItem(this::sendMemberDecision)
        } else if (("GOES" == votingQuestion.votingStatus && hasUserDecision)
                || isFinished) {

            if (isFinished) {
                // buildResultItems returns null when no message has loaded, so a finished vote
                // then shows only the VotedItem.
                buildResultItems()?.let {
                    items.addAll(it)
                }
            }

            // Without a loaded message, the decision-made flag falls back to false and eligibility
            // to null.
            items += VotedItem(
                    votingMessage?.isDecisionMade() ?: false,
                    votingQuestion.memberDecision,
                    votingMessage?.meetingEligibility
            )
        }

        return items
    }

    /**
     * Returns an empty list until details have loaded. Each optional text row is added only when
     * it is non-null and non-empty. Type and form rows always appear because they use the safe
     * accessors.
     */
    private fun buildDetailsItems(): List<Group> {
        val items = ArrayList<Group>()

        votingDetails?.let { details: VotingDetails ->
            items.addGroup(R.string.voting_details_details) {
                details.address?.let {
                    if (it.isNotEmpty()) {
                        addValueRes(R.string.voting_details_details_address, it)
                    }
                }

                addValueRes(
                        R.string.voting_details_details_voting_type,
                        VotingDetails.getVotingTypeString(this@VotingMessageActivity, details.votingTypeSafe))
                addValueRes(
                        R.string.voting_details_details_voting_form,
                        VotingDetails.getVotingFormString(this@VotingMessageActivity, details.votingFormSafe))

                details.votingBeginDate?.let {
                    if (it.isNotEmpty()) {
                        addValueItem(details.getVotingBeginDateTitle(this@VotingMessageActivity), it)
                    }
                }

                // End date, reception order and reading procedure are listed only for the
                // ONLINE_VOTING form.
                if ("ONLINE_VOTING" == details.votingFormSafe) {
                    details.votingEndDate?.let {
                        if (it.isNotEmpty()) {
                            addValueRes(R.string.voting_details_details_end_date_voting, it)
                        }
                    }
                    details.decisionsReceptionOrder?.let {
                        if (it.isNotEmpty()) {
                            addValueRes(R.string.voting_details_details_decisions_reception_order, it)
                        }
                    }
                    details.readingInformationProcedure?.let {
                        if (it.isNotEmpty()) {
                            addValueRes(R.string.voting_details_details_reading_information_procedure, it)
                        }
                    }
                }

                // Only the two known eligibility codes produce a row; null or any other value adds
                // nothing.
                when (votingMessage?.meetingEligibility) {
                    "COMPETENT" -> addValueRes(
                            R.string.voting_details_details_reading_meeting_eligibility,
                            getString(R.string.voting_details_decision_competent))
                    "NOT_COMPETENT" -> addValueRes(
                            R.string.voting_details_details_reading_meeting_eligibility,
                            getString(R.string.voting_details_decision_not_competent))
                }

                details.votingPlace?.let {
                    if (it.isNotEmpty()) {
                        addValueRes(R.string.voting_details_details_voting_place, it)
                    }
                }
                details.decisionDate?.let {
                    if (it.isNotEmpty()) {
                        addValueRes(R.string.voting_details_details_decision_date, it)
                    }
                }
                details.decisionPlace?.let {
                    if (it.isNotEmpty()) {
                        addValueRes(R.string.voting_details_details_decision_place, it)
                    }
                }
            }
        }

        return items
    }

    /**
     * Lists the message code, the date and any message files. The files sit between two empty
     * separators, and tapping one goes through loadFile.
     */
    private fun buildMessageItems(): List<Group> {
        val items = ArrayList<Group>()

        votingDetails?.let { details ->

            items.addGroup(R.string.voting_details_message) {
                details.messageCode?.let {
                    if (it.isNotEmpty()) {
                        addValueRes(R.string.voting_details_message_code, it)
                    }
                }
                details.messageDate?.let {
                    if (it.isNotEmpty()) {
                        addValueRes(R.string.voting_details_message_date, it)
                    }
                }

                if (details.hasMessageFiles()) {
                    addEmptySeparator()

                    details.messageFilesSafe.forEach {
                        addFileItem(it.fileName, it, this@VotingMessageActivity::loadFile)
                    }

                    addEmptySeparator()
                }
            }

        }

        return items
    }

    /**
     * Builds the protocol block from the loaded message. updateItems calls it only when both the
     * protocol code and the date are non-null, so a null message gives an empty list.
     */
    private fun buildProtocolItems(): List<Group> {
        val items = ArrayList<Group>()

        votingMessage?.let { message ->
            items.addGroup(R.string.voting_message_protocol) {
                message.protocolCode?.let {
                    if (it.isNotEmpty()) {
                        addValueRes(R.string.voting_message_protocol_code, it)
                    }
                }
                message.protocolDate?.let {
                    if (it.isNotEmpty()) {
                        addValueRes(R.string.voting_message_protocol_date, it)
                    }
                }

                if (message.hasProtocolFiles()) {
                    addEmptySeparator()

                    message.protocolFilesSafe.forEach {
                        addFileItem(it.fileName, it, this@VotingMessageActivity::loadFile)
                    }

                    addEmptySeparator()
                }
            }
        }

        return items
    }

    private fun buildQuestionItems(): List<Group> {
        val items = ArrayList<Group>()

        // The type name is read through questionTypeSafe, but the name itself may still be null or
        // empty and is then skipped.
        val typeName = votingQuestion.questionTypeSafe.questionTypeName
        if (!typeName.isNullOrEmpty()) {
            items.addValueRes(R.string.voting_details_question_type, typeName)
        }

        votingQuestion.questionName?.let {
            if (it.isNotEmpty()) {
                items.addValueRes(R.string.voting_details_question, it)
            }
        }

        votingQuestion.majorRepairsFormingMethod?.let {
            if (it.isNotEmpty()) {
                items.addValueRes(R.string.voting_details_forming_method, it)
            }
        }

        return items
    }

    private fun formatNumber(value: Double): String {
        return decimalFormat.format(value)
    }

    /**
     * hasParent only chooses which label the total row uses; the number shown is the same either
     * way.
     */
    private fun getTotalLabelRes(hasParent: Boolean): Int {
        return if (hasParent)
            R.string.voting_details_results_total
        else R.string.voting_details_results_total_members
    }

    private fun calcPercent(part: Double, total: Double): Double {
        // A total of zero, as when no votes are recorded, yields 0 rather than dividing by zero
        // and printing NaN or Infinity.
        return if (total != 0.0) part * 100.0 / total else 0.0
    }

    /**
     * Joins the value and its share of the total: value 3 of total 4 gives "3 (75%)". The doubled
     * percent sign in the pattern prints a single literal "%".
     */
    private fun formatPercentValue(total: Double, value: Double): String {
        return String.format(
                Locale.getDefault(),
                "%s (%s%%)",
                formatNumber(value),
                formatNumber(calcPercent(value, total))
        )
    }

    /**
     * The total is the sum of yes, no and abstained, so each of the three percentages is a share
     * of that sum. For example yes 3, no 1, abstained 0 give total 4, then "3 (75%)", "1 (25%)"
     * and "0 (0%)". The block starts with a line separator so it stands apart from the rows above.
     */
    private fun buildResultItems(): List<Group>? {
        val message = votingMessage ?: return null

        val yes = message.votingResultTrue
        val no = message.votingResultFalse
        val abstained = message.votingResultAbstent
        val total = yes + no + abstained

        val items = ArrayList<Group>()

        items.addLineSeparator()

        items.addValueRes(
                getTotalLabelRes(message.hasParent),
                getString(
                        R.string.voting_details_results_total_value,
                        formatNumber(total))
        )
        items.addValueRes(
                R.string.voting_details_results_yes,
                formatPercentValue(total, yes)
        )
        items.addValueRes(
                R.string.voting_details_results_no,
                formatPercentValue(total, no)
        )
        items.addValueRes(
                R.string.voting_details_results_abstained,
                formatPercentValue(total, abstained)
        )

        return items
    }

    /**
     * Stops at once when PermissionHelper.requestMissing returns false, using 1043 as the request
     * code. Otherwise it asks the member to confirm before downloading, and the cancel choice has
     * no action.
     */
    private fun loadFile(file: Attachment) {
        if (!PermissionHelper.requestMissing(this, PermissionHelper.getPermissions(), 1043)) {
            return
        }

        showMessageDialogWithChoice(
                getString(R.string.common_message),
                getString(R.string.save_document_message),
                R.string.save,
                R.string.cancel,
                {
                    // Only a successful download is handled here. The toast shows the Uri returned
                    // for the saved file.
                    loadAsync(
                            FileRepository.downloadFile2(
                                    "voting",
                                    file.contentGuid,
                                    file.fileName,
                                    false),
                            object : ResponseCallback<Uri>() {
                                override fun onSuccess(response: Uri?) {
                                    Toast.makeText(
                                            this@VotingMessageActivity,
                                            getString(R.string.download_success, response.toString()),
                                            Toast.LENGTH_SHORT)
                                            .show()
                                }
                            }
                    )
                },
                null
        )
    }

    /**
     * A missing question or message ID is sent as an empty string. The house ID comes from the
     * current address in the global app state.
     */
    private fun sendMemberDecision(decision: String) {
        val state = App.stateOrNew
        val addressData = state.currentAddressDataSafe
        val questionID = votingQuestion.questionID ?: ""

        loadAsync(
                VotingRepository.sendVotingAdd(
                        questionID,
                        votingQuestion.messageID ?: "",
                        addressData.areaSafe.houseIDSafe,
                        decision
                ),
                object : ResponseCallback<Unit>() {
                    override fun onSuccess(response: Unit?) {
                        // The decision is stored on the local question so that canVote,
                        // updateTitle and buildDecisionItems treat the member as having voted when
                        // the list is rebuilt.
                        votingQuestion.memberDecision = decision
                        onDecisionDone()
                        showMessageRes(
                                R.string.voting_details_dialog_success,
                                R.string.common_close
                        )
                    }

                    // The error title chooses the message shown: a wrong status shows the voting
                    // end date, an existing decision has its own text, and anything else names the
                    // current address. The method returns true after showing its own dialog.
                    override fun handleError(error: ApiException?): Boolean {
                        when (error?.titleSafe) {
                            "VotingHasWrongStatusDecisionUpdateException" -> showMessageText(
                                    getString(
                                            R.string.voting_finished_message_pattern,
                                            votingDetails?.votingEndDate ?: ""
                                    ),
                                    R.string.common_close
                            )

                            "DecisionAlreadyExistException" -> showMessageRes(
                                    R.string.voting_decision_already_exist,
                                    R.string.common_close
                            )

                            else -> showMessageText(
                                    getString(
                                            R.string.voting_impossible,
                                            addressData.address
                                    ),
                                    R.string.common_close
                            )
                        }

                        // Runs on every error branch as well as on success, so the title, the list
                        // and the dashboard voting info are refreshed either way.
                        this@VotingMessageActivity.onDecisionDone()
                        return true
                    }
                }
        )
    }

    /**
     * Sends the question and the details as JSON plus the eligibility code, using an empty string
     * when no message has loaded. Because updateItems copies the protocol ID onto the question,
     * that ID goes out with it.
     */
    private fun openDetails() {
        startActivity(
                Intent(this, VotingDetailsActivity::class.java)
                        .putExtra(EXTRA_VOTING_QUESTION, App.getGson().toJson(votingQuestion))
                        .putExtra(EXTRA_VOTING_DETAILS, App.getGson().toJson(votingDetails))
                        .putExtra(EXTRA_MEETING_ELIGIBILITY, votingMessage?.meetingEligibility ?: "")
        )
    }

    /**
     * Rebuilds the title and list from the current fields, resets the dashboard's VOTING info for
     * the current address, and sets result code 2000 for the calling screen.
     */
    private fun onDecisionDone() {
        updateTitle()
        updateItems()

        DashboardInfoHelper.resetInfoType(App.stateOrNew.currentAddressDataSafe,
                DashboardInfoType.VOTING)

        setResult(2000)
    }

    /**
     * Uses the same no-decision test as canVote but requires status GOES, so any other status
     * shows the view title.
     */
    private fun updateTitle() {
        if ("GOES" == votingQuestion.votingStatus
                && (TextUtils.isEmpty(votingQuestion.memberDecision)
                || "NOT_VOTE" == votingQuestion.memberDecision)) {
            setTitle(R.string.voting_details_title_participation)
        } else {
            setTitle(R.string.voting_details_title_view)
        }
    }

    /**
     * Rebuilds the adapter from scratch in this order: question, decision, details, message and
     * protocol. The message block appears only while voting is still possible, and the protocol
     * block only when both its code and date are known.
     */
    private fun updateItems() {
        adapter.clear()

        votingDetails?.let {
            // Copies the protocol ID from the details onto the question, so later readers of the
            // question, such as openDetails, get it.
            votingQuestion.protocolID = it.protocolID
        }

        adapter.addAll(buildQuestionItems())

        adapter.addAll(buildDecisionItems())

        votingDetails?.let {
            adapter.addAll(buildDetailsItems())

            if (canVote()) {
                adapter.addAll(buildMessageItems())
            }
        }

        votingMessage?.let { message ->
            if (message.protocolCode != null && message.protocolDate != null) {
                adapter.addAll(buildProtocolItems())
            }
        }
    }

    override fun populateItems(adapter: GroupAdapter<ViewHolder>) {
        this.adapter = adapter
    }

    override fun onPrepareViews() {
        // Reads the question from the JSON extra; this must run before onCreate reaches
        // updateTitle, which dereferences the lateinit field.
        votingQuestion = App.getGson()
                .fromJson(intent.getStringExtra(EXTRA_VOTING_QUESTION), VotingQuestion::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the app state is not ready, nothing is shown or loaded.
        if (!isAppStateReady()) {
            return
        }

        updateTitle()

        val questionID = votingQuestion.questionID ?: ""
        val messageID = votingQuestion.messageID ?: ""

        // The request keys on the question and message IDs, with missing IDs sent as empty
        // strings.
        loadAsync(
                VotingRepository.loadVotingDetails(questionID, messageID),
                object : ResponseCallback<androidx.core.util.Pair<VotingDetails, VotingMessage?>>() {
                    // Rebuilds the list when loading starts; on a first load the details and
                    // message are still null, so only the question and decision rows can appear.
                    override fun onStart() {
                        updateItems()
                    }

                    // A null response leaves both fields unchanged.
                    override fun onSuccess(response: androidx.core.util.Pair<VotingDetails, VotingMessage?>?) {
                        response?.let {
                            votingDetails = it.first
                            votingMessage = it.second
                        }
                    }
                }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.voting_details, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_details) {
            openDetails()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The details action is always shown, whether or not details have loaded.
        menu.findItem(R.id.action_details).isVisible = true
        return true
    }
}
