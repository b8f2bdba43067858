/*
 * DebtType is a parcelable holder of a guid, a code and a name. writeToParcel writes the three
 * strings in the same order that CREATOR reads them back. createFromParcel asserts each string is
 * non-null, so it throws on a parcel holding a null in any of the three places.
 */
package ru.privatix.giszkh2dev.fragments.debts.models

import android.os.Parcel
import android.os.Parcelable

data class DebtType(val guid: String, val code: String, val name: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(guid)
        writeString(code)
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DebtType> {
            override fun createFromParcel(source: Parcel): DebtType = DebtType(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<DebtType?> = arrayOfNulls(size)
        }
    }
}
