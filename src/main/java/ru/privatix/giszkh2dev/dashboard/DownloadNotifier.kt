/*
 * Posts a system notification for a downloaded file given by a content Uri, and tapping it opens
 * the file in a matching app when one exists. handleDownload reads the file's display name through
 * the content resolver, builds a view intent from that name and the Uri, then shows the
 * notification. The download channel is created once, on API 26 and above, when the object is
 * first used. Notification ids and pending-intent request codes both come from the current time.
 */
package ru.privatix.giszkh2dev.dashboard

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.io.IOException
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.utils.TextHelper

object DownloadNotifier {
    init {
        if(Build.VERSION.SDK_INT >= 26) {
            val application = App.getInstance()
            NotificationManagerCompat.from(application).createNotificationChannel(
                NotificationChannel(
                    application.getString(R.string.downloads_notification_channel_id),
                    application.getString(R.string.downloads_notification_channel_title),
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            )
        }
    }

    private fun createOpenIntent(context: Context, filename: String?, uri: Uri):PendingIntent? {
        val openFile = Intent(Intent.ACTION_VIEW).apply{
            // The read and write grants let the app that handles the intent access the content
            // Uri.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            // setType alone would clear the data uri
            setDataAndType(uri, filename?.let {
                // The MIME type comes from the name's extension; a null name or an extension
                // MimeTypeMap does not know leaves the type null.
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(TextHelper.getExtensionWithoutDot(it))
            })
        }
        // When no installed activity can handle the intent, null is returned and the notification
        // gets no tap action.
        return openFile.resolveActivity(context.packageManager)?.let {
            // toInt keeps only the low 32 bits of the millisecond time, so the code may be
            // negative; distinct codes keep pending intents from different downloads apart.
            val requestCode = System.currentTimeMillis().toInt()
            val pendingFlags = when {
                // FLAG_IMMUTABLE exists from API 23; older versions pass no flags.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_IMMUTABLE
                else -> 0
            }
            PendingIntent.getActivity(context, requestCode, openFile, pendingFlags)
        }
    }

    private fun showNotification(context: Context, filename: String?, openFileAction: PendingIntent?) {
        val notificationManager = NotificationManagerCompat.from(context)

        // A null or empty name falls back to the generic title.
        val title = if(filename.isNullOrEmpty()) {
            context.getString(R.string.downloads_notification_title_default)
        } else {
            context.getString(R.string.downloads_notification_title, filename)
        }

        // The text tells the user whether tapping will open the file.
        val description = when {
            openFileAction != null ->
                context.getString(R.string.downloads_notification_description_open)
            else ->
                context.getString(R.string.downloads_notification_description_no_action)
        }

        val notification = NotificationCompat.Builder(
            context,
            context.getString(R.string.downloads_notification_channel_id),
        )
            .setContentTitle(title)
            .setContentText(description)
            .setSmallIcon(R.drawable.ic_download_notification)
            .setAutoCancel(true)
            .apply {
                // Auto-cancel dismisses the notification on tap, and only an existing open action
                // is attached as the tap target.
                if(openFileAction != null) setContentIntent(openFileAction)
            }
            .build()
        // Because the id comes from the clock, each download posts its own notification instead of
        // replacing the previous one.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }

    @Throws(IOException::class)
    fun handleDownload(context: Context, uri: Uri) {
        context.contentResolver.let { cr ->
            cr.queryDisplayName(uri).let { filename ->
                showNotification(context, filename,createOpenIntent(context, filename, uri))
            }
        }
    }

    @Throws(IOException::class)
    fun ContentResolver.queryDisplayName(uri: Uri): String? = query(uri, arrayOf(
        OpenableColumns.DISPLAY_NAME),
        null,
        null,
        null)?.use { if (it.moveToFirst()) it.getString(0) else null }

}
