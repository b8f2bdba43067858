/*
 * Holds the scheduled-works end time and reason, read by Gson with JSON key time_to mapped to
 * timeTo, and passes them between Android components as a Parcelable.
 */
package ru.privatix.giszkh2dev.models.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Объект плановых работ
 */
data class ServerScheduledWorksResponse(
    /** Время окончания плановых работ **/
    @SerializedName("time_to")
    val timeTo: String,
    /** Причина плановых работ **/
    val reason: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes timeTo before reason; createFromParcel reads them back in this same order, so the two
     * methods must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(timeTo)
        out.writeString(reason)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServerScheduledWorksResponse> =
            object : Parcelable.Creator<ServerScheduledWorksResponse> {
                // The !! throws when a read string is null, as both properties are non-null.
                override fun createFromParcel(inParcel: Parcel): ServerScheduledWorksResponse =
                    ServerScheduledWorksResponse(
                        inParcel.readString()!!,
                        inParcel.readString()!!
                    )

                override fun newArray(size: Int) =
                    arrayOfNulls<ServerScheduledWorksResponse>(size)
            }
    }
}
