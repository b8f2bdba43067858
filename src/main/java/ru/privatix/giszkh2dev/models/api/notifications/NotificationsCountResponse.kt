package ru.privatix.giszkh2dev.models.api.notifications

import android.os.Parcel
import android.os.Parcelable

data class NotificationsCountResponse(
	// Время последнего запроса от клиента
	val lastPollDate: Long,
	// Общее число непрочитанных уведомлений
	val unreadCount: Int,
	// Общее число непрочитанных уведомлений с последнего запроса
	val unreadCountFromLastPoll: Int,
	// Кол-во новых важных уведомлений
	val unreadCountImportant: Int,
	// Кол-во новых модальных уведомлений
	val unreadCountModal: Int,
	val mode: Boolean,
	// Признак запрета на получение уведомлений
	val rejectNotificationReceiving: Boolean
) : Parcelable
{
	override fun describeContents(): Int = 0

	// The write order must match the read order in createFromParcel exactly, or fields shift on
	// read.
	override fun writeToParcel(out: Parcel, flags: Int)
	{
		out.apply {
			writeLong(lastPollDate)
			writeInt(unreadCount)
			writeInt(unreadCountFromLastPoll)
			writeInt(unreadCountImportant)
			writeInt(unreadCountModal)
			// Booleans are written as 1 or 0, and the reader treats any non-zero value as true.
			writeInt(if (mode) 1 else 0)
			writeInt(if (rejectNotificationReceiving) 1 else 0)
		}
	}

	companion object
	{
		// @JvmField exposes CREATOR as a static field, which Parcelable requires.
		@JvmField
		val CREATOR = object : Parcelable.Creator<NotificationsCountResponse>
		{
			override fun createFromParcel(parcel: Parcel): NotificationsCountResponse
			{
				return NotificationsCountResponse(
					parcel.readLong(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt() != 0,
					parcel.readInt() != 0
				)
			}

			override fun newArray(size: Int): Array<NotificationsCountResponse?>
			{
				return arrayOfNulls(size)
			}
		}
	}
}
