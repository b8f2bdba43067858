/*
 * Wraps a read-only list of notifications in a single object.
 */
package ru.privatix.giszkh2dev.models.api.notifications

import ru.privatix.giszkh2dev.models.domain.notifications.Notification

class NotificationsResponse(
	val notifications: List<Notification>
)
