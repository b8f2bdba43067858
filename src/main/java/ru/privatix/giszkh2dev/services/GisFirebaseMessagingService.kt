/*
 * Receives Firebase push messages and turns each one into a high-priority notification whose tap
 * opens the dashboard or the sign-in screen, depending on the current session state.
 * onMessageReceived derives a badge count from the payload and passes it to showNotification.
 * showNotification picks the channel, fills the notification from the data fields title, body and
 * idMessage, and posts it. refreshToken requests the instance ID and, on success, hands its token
 * to registerDevice; onNewToken only logs.
 */
package ru.privatix.giszkh2dev.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.authentication.AuthActivity
import ru.privatix.giszkh2dev.repository.getInstanceId
import ru.privatix.giszkh2dev.repository.registerDevice

class GisFirebaseMessagingService : FirebaseMessagingService() {

    private fun showNotification(remoteMessage: RemoteMessage, notificationManager: NotificationManager, badge: Int) {
        // The dashboard opens only when the session has not expired and the device is confirmed;
        // any other state goes through AuthActivity. FLAG_ACTIVITY_CLEAR_TOP closes activities
        // above an existing instance of the target.
        val intent: Intent = if (!App.stateOrNew.sessionExpired && App.stateOrNew.deviceConfirmedSafe) {
            Intent(this, DashboardActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        } else {
            Intent(this, AuthActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Fallback id for payloads without idMessage, so such notifications replace one another.
        val notificationId = 1

        // A positive badge routes the notification to a separate channel; badge 0 uses the general
        // one.
        val channelId = if (badge >= 1) "pd_channel" else "ID_GIS_CHANNEL"
        lateinit var builder: NotificationCompat.Builder

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "gis_channel", NotificationManager.IMPORTANCE_HIGH)
            // Configure the notification channel.
            channel.enableLights(true)
            channel.enableVibration(true)
            if (badge == 0) channel.setShowBadge(false) else channel.setShowBadge(true)
            notificationManager.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_push)
                    .setLights(Color.RED, 300, 300)
                    .setChannelId(channelId)
                    .setNumber(badge)
                    .setContentTitle(remoteMessage.data["title"])
        } else {
            builder = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_push)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setNumber(badge)
                    .setContentTitle(remoteMessage.data["title"])
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and overwrites
        // its extras, rather than creating a new one per notification.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(remoteMessage.data["body"])
        builder.setStyle(bigTextStyle)
        // When idMessage is present, it becomes the notification id: "42" gives id 42. Messages
        // with different ids stay side by side, and a repeated id replaces the earlier
        // notification.
        val notificationId2 = remoteMessage.data["idMessage"]?.toLong()?.toInt() ?: notificationId

        notificationManager.notify(notificationId2, builder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.isAutoInitEnabled = true
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only the goToMultipleDocumentPayment action reads a badge; a missing or non-integer
        // value yields 0, as does any other action.
        val notificationBadge = if (remoteMessage.data["push-action"] == "goToMultipleDocumentPayment") remoteMessage.data["badge"]?.toIntOrNull()
                ?: 0 else 0

        showNotification(remoteMessage, notificationManager, notificationBadge)
    }

    override fun onNewToken(registrationToken: String) {
        Log.d("PUSH", "New Token received")
    }

    fun refreshToken() {
        // The listener runs once the asynchronous task completes, whether or not it succeeded.
        getInstanceId().addOnCompleteListener { task -> saveFcmToken(task) }
    }

    companion object {

        /**
         * A failed task is dropped without retry; on success the token, possibly null, goes to
         * registerDevice.
         */
        private fun saveFcmToken(task: Task<InstanceIdResult>) {
            if (task.isSuccessful) {
                registerDevice(task.result?.token)
            }
        }
    }
}
