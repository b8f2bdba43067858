/*
 * Registers a listener with the source by forwarding it to requestNotifications.
 */
package ru.privatix.giszkh2dev.notifications.ui

import ru.privatix.giszkh2dev.models.domain.notifications.Notification

fun NotificationListSource.observeNotifications(listener: (List<Notification>) -> Unit) {
    requestNotifications(listener)
}
