/*
 * Wraps the backend's file calls in Bolts tasks so that transfers run off the calling thread. A
 * download asks the API for a local Uri in the background and, if the caller asked for it, passes
 * a successful result to the download notifier. Both uploads read the file name and byte count
 * from a content Uri on the calling thread before the request starts. They then turn the API reply
 * into an Attachment on the UI thread, failing with ApiException when the reply carries nothing
 * usable.
 */
package ru.privatix.giszkh2dev.repository

import android.net.Uri
import bolts.Task
import java.io.File
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.dashboard.DownloadNotifier
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.utils.FileUtils

object FileRepository {

    /**
     * True only when the caller wants a notification and the task finished with a result, meaning
     * it was neither cancelled nor faulted.
     */
    private fun checkTaskCompleted(showNotification: Boolean, task: Task<Uri>): Boolean =
        showNotification && task.isCompleted && !task.isCancelled && !task.isFaulted

    fun downloadFile2(
        fileStoreContext: String?,
        contentGuid: String?,
        filename: String?,
        showNotification: Boolean,
    ): Task<Uri> =
        Task.callInBackground {
            // Null arguments are sent as empty strings through orEmpty.
            App.getApi().getFileDownloadUri(
                fileStoreContext.orEmpty(),
                contentGuid.orEmpty(),
                filename.orEmpty()
            )
        }
            .continueWithTask(
                { task ->
                    if (checkTaskCompleted(showNotification, task)) {
                        // Runs on the background executor and is given the resolved Uri of the
                        // finished download.
                        DownloadNotifier.handleDownload(
                            App.instance,
                            task.result
                        )
                    }

                    // Returning the same task passes its result or fault through unchanged,
                    // whether or not a notification was shown.
                    task
                },
                Task.BACKGROUND_EXECUTOR
            )

    fun uploadFile2(fileStoreContext: String, uri: Uri): Task<Attachment> {
        val filename = FileUtils.getFileName(App.instance, uri).orEmpty()
        val stream = FileUtils.openInputStream2(App.instance, uri)
        // The size comes from a second, separately opened stream, so counting does not consume
        // `stream`, which is still unread when it is uploaded.
        val contentSize = FileUtils.countBytes(FileUtils.openInputStream2(App.instance, uri))
        return Task.callInBackground { App.getApi().uploadFile(fileStoreContext, filename, contentSize, stream) }
            .onSuccess(
                {
                    // A null reply or one without file info turns the success into a fault
                    // carrying ApiException, which the returned task reports.
                    if (it.result == null || !it.result!!.hasFileInfo()) throw ApiException()
                    it.result?.fileInfoSafe
                },
                Task.UI_THREAD_EXECUTOR
            )
    }

    fun uploadFileForSupport(uri: Uri, pictureFile: File): Task<Attachment> {
        val filename = FileUtils.getFileName(App.instance, uri).orEmpty()
        // The name and size come from `uri`, while the bytes sent are those of `pictureFile`.
        val contentSize = FileUtils.countBytes(FileUtils.openInputStream2(App.instance, uri))
        return Task.callInBackground { App.getApi().uploadSupportAttachment(pictureFile, filename) }
            .onSuccess(
                {
                    // A null or empty content guid counts as a failed upload.
                    if (it.result.isNullOrEmpty()) throw ApiException()
                    // Only contentGuid, fileName and fileSize are filled; fileSize is the counted
                    // byte total as a decimal string, so 2048 bytes gives "2048".
                    Attachment(
                        contentGuid = it.result,
                        rootGuid = null,
                        lastUpdateUnixTime = null,
                        lastEditingDate = null,
                        createDate = null,
                        rowIndex = null,
                        sheetIndex = null,
                        fileName = filename,
                        description = null,
                        contentType = null,
                        fileSize = contentSize.toString(),
                        attachmentHASH = null
                    )
                },
                Task.UI_THREAD_EXECUTOR
            )
    }
}
