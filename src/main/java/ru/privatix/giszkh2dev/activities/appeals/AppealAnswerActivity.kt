/*
 * Shows one answer to an appeal as a read-only list whose attachments can be downloaded.
 * buildItems parses two JSON extras, the answer and its receiver, and the receiver's type decides
 * which rows appear; populateItems puts the result into the adapter. Tapping an attachment follows
 * the same path as the action screen: a permission check, a save confirmation, a background
 * download and a toast with the saved Uri.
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
import ru.privatix.giszkh2dev.models.domain.appeals.AppealAnswer
import ru.privatix.giszkh2dev.models.domain.appeals.AppealReceiver
import ru.privatix.giszkh2dev.models.domain.appeals.ReceiverType
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice

class AppealAnswerActivity : BaseDetailsActivity() {

    companion object {
        const val EXTRA_APPEAL_ANSWER = "EXTRA_APPEAL_ANSWER"
        const val EXTRA_APPEAL_RECEIVER = "EXTRA_APPEAL_RECEIVER"
    }

    /**
     * Both extras are parsed again on every call rather than kept in fields, so nothing is cached
     * between builds.
     */
    private fun buildItems(): List<Group> {
        val answer = App.getGson().fromJson(
            intent.getStringExtra(EXTRA_APPEAL_ANSWER),
            AppealAnswer::class.java
        )
        val receiver = App.getGson().fromJson(
            intent.getStringExtra(EXTRA_APPEAL_RECEIVER),
            AppealReceiver::class.java
        )
        val items = mutableListOf<Group>()
        // A CITIZEN receiver hides the organization and position rows and shows the chairman
        // string in place of the answerer's name. Any other receiver type takes the answerer's
        // name and position from the answer.
        val isCitizen = receiver.receiverType == ReceiverType.CITIZEN
        items.addEmptySeparator()
        if (!isCitizen)
            items.addValueRes(
                R.string.appeal_answer_organization,
                receiver.receiverName
            )
        items.addValueRes(R.string.appeal_answer_receive_date, answer.lastUpdateDate)
        items.addValueRes(R.string.appeal_answer_number, answer.number)
        items.addValueRes(
            R.string.appeal_answer_answerer_name,
            if (isCitizen)
                getString(R.string.appeal_details_chairman)
            else answer.answererUserName
        )
        if (!isCitizen) {
            items.addValueRes(R.string.appeal_answer_answerer_position, answer.answererPosition)
        }
        items.addValueRes(R.string.appeal_answer_text, answer.answerText)

        // The heading and file rows appear only when the answer has at least one attachment; rows
        // follow list order.
        if (answer.attachments.isNotEmpty()) {
            items.addTitleRes(R.string.appeal_answer_attachment)

            answer.attachments.forEach { attachment ->
                items.addFileItem(attachment.fileName, attachment, ::loadFile)
            }
        }
        items.addEmptySeparator()

        return items
    }

    private fun loadFile(
        attachment: Attachment
    ) {
        // The save dialog is shown only when requestMissing returns true for request code 1043.
        // Only its save choice starts the download, because the cancel action is null.
        if (PermissionHelper.requestMissing(
                this@AppealAnswerActivity,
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
                    // Fetches from the "appeals" file store by contentGuid under the attachment's
                    // fileName with the notification turned off, then toasts the returned Uri.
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
                                    this@AppealAnswerActivity,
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

    override fun setupActionBar(bar: ActionBar?) {
        super.setupActionBar(bar)
        // The title is fixed, unlike the action screen, where it depends on the action type.
        setActionBarTitle(getString(R.string.appeal_answer_title))
    }

}
