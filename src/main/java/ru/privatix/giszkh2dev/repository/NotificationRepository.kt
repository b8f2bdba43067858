/*
 * Fetches notification pages, the notification count, and updates the read state of a
 * notification, each in a background Bolts task. Pages come from either the modal or the inbox
 * endpoint and are reordered before they are returned.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.notifications.NotificationsCountResponse
import ru.privatix.giszkh2dev.models.api.notifications.UpdateNotificationStateRequest
import ru.privatix.giszkh2dev.models.domain.notifications.Notification
import ru.privatix.giszkh2dev.utils.DateUtils

object NotificationRepository {

    /**
     * The modal flag picks the endpoint, and the page number is passed unchanged; results are
     * sorted newest first by sendDate parsed through DateUtils.
     */
    fun getNotifications2(page: Int, modal: Boolean): Task<List<Notification>> =
        Task.callInBackground {
            (if (modal) App.getApi().getModalNotifications(page).notifications
            else App.getApi().getInboxNotifications(page).notifications)
                .sortedByDescending { DateUtils.dateFromString(it.sendDate).time }
        }

    fun getNotificationsCount(): Task<NotificationsCountResponse> =
        Task.callInBackground { App.getApi().getNotificationsCount() }

    /**
     * Sends the notification's guid with its viewed and wasLooked flags, so callers set those
     * fields before calling.
     */
    fun updateNotificationState2(notification: Notification): Task<Unit> =
        Task.callInBackground {
            App.getApi().updateNotificationState(
                UpdateNotificationStateRequest(
                    notification.guid,
                    notification.viewed,
                    notification.wasLooked
                )
            )
        }
}
