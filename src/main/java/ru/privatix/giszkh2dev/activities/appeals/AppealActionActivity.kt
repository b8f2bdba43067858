/*
 * Shows the details of one appeal action as a read-only list and lets the user save its
 * attachments. onPrepareViews decodes the EXTRA_APPEAL_ACTION JSON into the action field.
 * setupActionBar then picks the title from the action's type, and populateItems fills the adapter
 * with the rows from buildItems, so both need that field already set. Tapping an attachment runs
 * loadFile, which goes through a permission check, a save confirmation, a background download and
 * a toast with the saved Uri.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.Group
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseDetailsActivity
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.appeals.AppealActionChange
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice

class AppealActionActivity : BaseDetailsActivity() {

    companion object {
        const val EXTRA_APPEAL_ACTION = "EXTRA_APPEAL_ACTION"
    }

    /**
     * Declared lateinit, so reading it in buildItems or setupActionBar before onPrepareViews
     * assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var action: AppealActionChange

    /**
     * Rows run top to bottom: an empty separator, the rows for the action type, an optional
     * comment, an optional attachments section and a closing separator. A new list is built on
     * each call.
     */
    private fun buildItems(): List<Group> {
        val items = mutableListOf<Group>()
        items.addEmptySeparator()

        // Each type adds a label row and a date row, except ANSWER_IS_NOT_REQUIRED, which adds
        // only the date row; the three redirect types differ only in their first label and share
        // the redirect date label.
        when (action.actionType) {
            AppealActionChange.ActionType.REDIRECTED_FROM -> {
                items.addValueRes(R.string.appeal_action_redirect_from, action.executorOrganization)
                items.addValueRes(R.string.appeal_action_date_redirect, action.actionDate)
            }
            AppealActionChange.ActionType.REDIRECTED_TO -> {
                items.addValueRes(R.string.appeal_action_redirect_to, action.executorOrganization)
                items.addValueRes(R.string.appeal_action_date_redirect, action.actionDate)
            }
            AppealActionChange.ActionType.REDIRECTED_TO_NOT_REG_ORG -> {
                items.addValueRes(R.string.appeal_action_redirect_to_not_reg_org, action.executorOrganization)
                items.addValueRes(R.string.appeal_action_date_redirect, action.actionDate)
            }
            AppealActionChange.ActionType.CHANGE_EXECUTOR -> {
                items.addValueRes(
                    R.string.appeal_action_change_executor,
                    getString(
                        R.string.appeal_action_change_executor_pattern,
                        action.executorPrev,
                        action.executorNext
                    )
                )
                items.addValueRes(R.string.appeal_action_date_change, action.actionDate)
            }
            AppealActionChange.ActionType.COMPLAINT_WAS_CREATED -> {
                items.addValueRes(
                    R.string.appeal_action_complaint_was_created,
                    action.executorOrganization
                )
                items.addValueRes(
                    R.string.appeal_action_date_complaint_was_created,
                    action.actionDate
                )
            }
            AppealActionChange.ActionType.ANSWER_IS_NOT_REQUIRED -> {
                items.addValueRes(R.string.appeal_action_date_change, action.actionDate)
            }
            AppealActionChange.ActionType.PROLONGED -> {
                // A null, empty or blank previous planned date switches to a label that shows only
                // the new date; otherwise both dates fill the prolonged pattern as one row. For
                // example, plannedDatePrev = " " takes the first branch and shows only
                // plannedDateNext.
                if (action.plannedDatePrev.isNullOrBlank())
                    items.addValueRes(
                        R.string.appeal_action_prolonged_without_start_planned_date,
                        action.plannedDateNext
                    )
                else
                    items.addValueRes(
                        R.string.appeal_action_prolonged,
                        getString(
                            R.string.appeal_action_prolonged_pattern,
                            action.plannedDatePrev,
                            action.plannedDateNext
                        )
                    )
                items.addValueRes(R.string.appeal_action_date_prolonged, action.actionDate)
            }
        }

        //comment
        if (!action.comment.isNullOrBlank()) {
            // Skipped when the comment is null, empty or only whitespace.
            items.addValueRes(R.string.appeal_action_comment, action.comment)
        }

        //attachments
        if (action.attachments.isNotEmpty()) {
            // The heading is added only when there is at least one attachment, so an empty list
            // shows no section at all.
            items.addTitleRes(R.string.appeal_action_attachments)

            // Adds one file row per attachment, in list order; loadFile is passed as a function
            // reference that takes an Attachment.
            action.attachments.forEach { attachment ->
                items.addFileItem(attachment.fileName, attachment, ::loadFile)
            }
        }

        items.addEmptySeparator()
        return items
    }

    private fun loadFile(
        attachment: Attachment
    ) {
        // Nothing happens unless requestMissing returns true for request code 1043. Only then is
        // the save confirmation shown, and its cancel action is null, so only the save choice
        // starts a download.
        if (PermissionHelper.requestMissing(
                this@AppealActionActivity,
                PermissionHelper.getPermissions(),
                1043
            )
        ) {
            val message = getString(R.string.save_document_message)
            showMessageDialogWithChoice(
                getString(R.string.common_message),
                message,
                R.string.save,
                R.string.cancel,
                {
                    // Downloads through loadAsync from the "appeals" file store by contentGuid
                    // under the attachment's fileName, with the repository notification turned
                    // off. The toast is the only success feedback, and a null Uri prints as
                    // "null".
                    loadAsync(
                        FileRepository.downloadFile2(
                            fileStoreContext = "appeals",
                            contentGuid = attachment.contentGuid,
                            filename = attachment.fileName,
                            showNotification = false
                        ),
                        object : ResponseCallback<Uri>() {
                            override fun onSuccess(response: Uri?) {
                                Toast.makeText(
                                    this@AppealActionActivity,
                                    getString(R.string.download_success, response.toString()),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    )
                },
                null
            )
        }
    }

    override fun populateItems(adapter: GroupAdapter<ViewHolder>) {
        adapter.addAll(buildItems())
    }

    override fun onPrepareViews() {
        // Uses the app-wide Gson instance; both the title and the item list read the field set
        // here.
        action = App.getGson().fromJson(
            intent.getStringExtra(
                EXTRA_APPEAL_ACTION
            ),
            AppealActionChange::class.java
        )
    }

    override fun setupActionBar(bar: ActionBar?) {
        super.setupActionBar(bar)
        // As an expression, this when must cover every ActionType, so a new type needs a title
        // here too. Both redirect-to types share one title, and run(::getString) turns the chosen
        // resource id into text.
        val title = when (action.actionType) {
            AppealActionChange.ActionType.REDIRECTED_FROM ->
                R.string.appeal_consideration_redirect_from
            AppealActionChange.ActionType.REDIRECTED_TO,
            AppealActionChange.ActionType.REDIRECTED_TO_NOT_REG_ORG ->
                R.string.appeal_consideration_redirect
            AppealActionChange.ActionType.CHANGE_EXECUTOR ->
                R.string.appeal_consideration_change_executor
            AppealActionChange.ActionType.COMPLAINT_WAS_CREATED ->
                R.string.appeal_consideration_complaint_was_created
            AppealActionChange.ActionType.ANSWER_IS_NOT_REQUIRED ->
                R.string.appeal_consideration_answer_is_not_required
            AppealActionChange.ActionType.PROLONGED ->
                R.string.appeal_consideration_prolonged
        }                .run(::getString)
        setActionBarTitle(title)
    }

}
