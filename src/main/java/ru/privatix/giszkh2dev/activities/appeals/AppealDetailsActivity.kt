/*
 * Shows one appeal as a vertical list of label and value rows, with the appeal's attachments
 * offered for download. onCreate starts the asynchronous load. The base class hands its adapter to
 * populateItems, which stores it. When the load succeeds, buildItems converts the AppealDetails
 * into Groups that are appended to that adapter. Tapping an attachment row runs loadFile, which
 * checks permissions, asks for confirmation, then downloads the file and reports the resulting Uri
 * in a toast. The success callback depends on populateItems having stored the adapter first.
 */
package ru.privatix.giszkh2dev.activities.appeals

import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.core.text.HtmlCompat
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.Group
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.BaseDetailsActivity
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.appeals.AppealDetailsRequest
import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.appeals.AppealDetails
import ru.privatix.giszkh2dev.models.domain.appeals.AppealStatus
import ru.privatix.giszkh2dev.models.domain.appeals.ReceiverType
import ru.privatix.giszkh2dev.repository.AppealsLoader
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice

class AppealDetailsActivity : BaseDetailsActivity() {
    /**
     * Set only in populateItems; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: GroupAdapter<ViewHolder>

    override fun setupActionBar(bar: ActionBar?) {
        super.setupActionBar(bar)
        setActionBarTitle(getString(R.string.appeal_details_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the rows are filled in later by the load callback rather
        // than during setup.
        loadDetails()
    }

    override fun populateItems(adapter: GroupAdapter<ViewHolder>) {
        // Adds nothing here; every row arrives later from loadDetails.
        this.adapter = adapter
    }

    /**
     * Rows appear in the order they are added; email and phone are skipped when null, and every
     * other value is always added.
     */
    private fun buildItems(details: AppealDetails): List<Group> {
        val result = ArrayList<Group>()

        if (details.email != null)
            result.addValueRes(R.string.appeal_details_email, details.email)
        if (details.phone != null)
            result.addValueRes(R.string.appeal_details_phone, details.phone)
        result.addValueRes(R.string.appeal_details_number, details.number)
        result.addValueRes(R.string.appeal_details_status, AppealStatus.getStatusText(this, details.status))

        // Only a SENT appeal shows its sent date; any other status shows the creation date
        // instead.
        if (details.status == AppealStatus.SENT)
            result.addValueRes(R.string.appeal_details_sent_date, details.sentDate)
        else
            result.addValueRes(R.string.appeal_details_create_date, details.createDate)

        /* если тема обращения "Иное", добавляем поле для свободного ввода */
        if (details.topic.code == "4") {
            // The topic row shows the generic label text, and the free-text name gets its own row
            // under that label.
            result.addValueRes(R.string.appeal_details_topic, getString(R.string.appeal_details_another_topic))
            result.addValueRes(R.string.appeal_details_another_topic, details.topic.name)
        } else
            result.addValueRes(R.string.appeal_details_topic, details.topic.name)

        /* если у обращения есть номер квартиры, то добавляем его после адреса */
        val address = if (details.apartmentNumber.isNullOrEmpty()) ""
            else "${if(details.apartmentNumber?.getOrNull(0) == ',') details.apartmentNumberSafe else {
                if (details.apartmentNumber?.getOrNull(0) == 'к' && details.apartmentNumber?.getOrNull(1) == 'в') ", ${details.apartmentNumberSafe}"
                else ", ${getString(R.string.flat)} ${details.apartmentNumberSafe}"
                }
            }"

        // Suffix examples: null or empty apartment gives no suffix; ",5" is appended as is; "кв 5"
        // becomes ", кв 5"; "12" becomes ", " plus the flat word plus " 12".
        result.addValueRes(R.string.appeal_details_address, "${details.address.formattedAddressSafe}$address")
        result.addValueRes(R.string.appeal_details_oktmo, details.address.oktmo?.nameSafe)

        val receiver = details.appealReceiver
        // For a CITIZEN receiver the row shows the chairman string, not receiverName.
        if (receiver.receiverType == ReceiverType.CITIZEN) {
            result.addValueRes(R.string.appeal_details_receivers, getString(R.string.appeal_details_chairman))

        } else {
            result.addValueRes(R.string.appeal_details_receivers, receiver.receiverName)

        }
        // The appeal text is HTML; converting it through Spanned to String drops the markup and
        // keeps only the text.
        result.addValueRes(R.string.appeal_details_text, HtmlCompat.fromHtml(details.text, HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS).toString())

        // The attachments heading appears only when there is at least one file, and each file
        // row's click calls loadFile.
        if (details.attachments.isNotEmpty()) {
            result.addTitleRes(R.string.appeal_details_attachment)
            details.attachments.forEach {
                result.addFileItem(it.fileName, it) { loadFile(it) }
            }
        }

        result.addEmptySeparator()
        return result
    }

    private fun loadDetails() {
        // A missing extra becomes an empty id, and the request is still sent.
        val id = intent.getStringExtra(EXTRA_APPEAL_ID) ?: ""
        val request = AppealDetailsRequest(id)

        loadAsync(AppealsLoader.loadAppealDetails(request), object : ResponseCallback<AppealDetails>() {
            override fun onSuccess(item: AppealDetails?) {
                // A null result adds no rows, so the list stays empty.
                item?.let {
                    val items = buildItems(it)
                    // addAll appends after any rows already present, so each successful load adds
                    // a full set.
                    adapter.addAll(items)
                }
            }
        })
    }

    /*
     * При наличии разрешений предлагает сохранить вложение и загружает файл
     */
    private fun loadFile(attachment: Attachment) {
        // 1043 - код запроса разрешений
        if (PermissionHelper.requestMissing(this, PermissionHelper.getPermissions(), 1043)) {
            // Continues only when requestMissing returns true; otherwise nothing happens on this
            // tap.
            val message = getString(R.string.save_document_message)
            showMessageDialogWithChoice(getString(R.string.common_message), message, R.string.save, R.string.cancel, {
                val request = FileRepository.downloadFile2("appeals", attachment.contentGuid, attachment.fileName, false)

                loadAsync(request, object : ResponseCallback<Uri>() {
                    override fun onSuccess(item: Uri?) {
                        // The toast shows the Uri text, which reads "null" if the Uri is null.
                        Toast.makeText(this@AppealDetailsActivity, getString(R.string.download_success, item.toString()), Toast.LENGTH_SHORT).show()
                    }

                })
            }, null)
        }
    }

    companion object {
        private const val EXTRA_APPEAL_ID = "EXTRA_APPEAL_ID"
    }
}
