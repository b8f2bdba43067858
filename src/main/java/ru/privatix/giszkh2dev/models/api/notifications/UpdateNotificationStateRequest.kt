package ru.privatix.giszkh2dev.models.api.notifications

/**
 * All three fields are required and non-null.
 */
class UpdateNotificationStateRequest(
	// GUID уведомления
	val notificationGuid: String,
	// Признак прочтения
	val isViewed: Boolean,
	// Флаг сообщения что оно было просмотрено
	val wasLooked: Boolean
)
