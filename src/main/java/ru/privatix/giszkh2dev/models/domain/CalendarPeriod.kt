/*
 * Date range that Android can pass between components as a Parcelable. Only each endpoint's epoch
 * milliseconds are written and read back, so the Calendar time zone is not kept.
 */
package ru.privatix.giszkh2dev.models.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

data class CalendarPeriod(val startDate: Calendar, val endDate:Calendar) : Parcelable {
    /**
     * Reads start, then end, in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
           Calendar.getInstance().apply { timeInMillis = parcel.readLong() },
           Calendar.getInstance().apply { timeInMillis = parcel.readLong() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startDate.timeInMillis)
        parcel.writeLong(endDate.timeInMillis)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when it rebuilds CalendarPeriod instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CalendarPeriod> {
        override fun createFromParcel(parcel: Parcel): CalendarPeriod {
            return CalendarPeriod(parcel)
        }

        override fun newArray(size: Int): Array<CalendarPeriod?> {
            return arrayOfNulls(size)
        }
    }
}
