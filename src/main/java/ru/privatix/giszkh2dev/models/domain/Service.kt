/*
 * Describes the charges for one service, with amounts kept as strings and display getters that
 * turn missing or zero amounts into "0.00". The class is Parcelable: writeToParcel writes the
 * fourteen constructor strings in declaration order, and CREATOR reads them back in that same
 * order to rebuild the object. Adding, removing or reordering a field therefore means changing
 * both places together.
 */
package ru.privatix.giszkh2dev.models.domain

import android.os.Parcel
import android.os.Parcelable

class Service(
        val serviceID: String? = null,
        val serviceName: String,
        val measurementUnit: String? = null,
        val serviceIndividualVolume: String? = null,
        val serviceCommonVolume: String? = null,
        val serviceRate: String? = null,
        val totalAccured: String? = null,
        val recalculations: String? = null,
        val benefits: String? = null,
        val amountOverall: String? = null,
        val amountIndividual: String? = null,
        val amountCommon: String? = null,
        val chargeCause: String? = null,
        val beneficiary: String? = null
) : Parcelable {

    /**
     * This mutable property is not written to the parcel, so a copy rebuilt through CREATOR always
     * has it null.
     */
    var chargesDetails: ServiceChargeDetails? = null

    /**
     * Null, empty or exactly "0" becomes "0.00"; any other text passes through unchanged, so "0.0"
     * or "-5" are returned as they are.
     */
    val amountOverallSafe: String
        get() = if (amountOverall != null && amountOverall.isNotEmpty() && amountOverall != "0") amountOverall
        else "0.00"

    val benefitsSafe: String
        get() = if (benefits != null && benefits.isNotEmpty() && benefits != "0") benefits else "0.00"

    val recalculationsSafe: String
        get() = if (recalculations != null && recalculations.isNotEmpty() && recalculations != "0") recalculations else "0.00"

    override fun describeContents(): Int = 0

    /**
     * The write order here defines the parcel layout and must match the argument order in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(serviceID)
        out.writeString(this.serviceName)
        out.writeString(this.measurementUnit)
        out.writeString(this.serviceIndividualVolume)
        out.writeString(this.serviceCommonVolume)
        out.writeString(this.serviceRate)
        out.writeString(this.totalAccured)
        out.writeString(this.recalculations)
        out.writeString(this.benefits)
        out.writeString(this.amountOverall)
        out.writeString(this.amountIndividual)
        out.writeString(this.amountCommon)
        out.writeString(this.chargeCause)
        out.writeString(this.beneficiary)
    }

    companion object CREATOR : Parcelable.Creator<Service> {
        override fun createFromParcel(parcel: Parcel): Service {
            // The positional arguments follow writeToParcel's order. The second string read must
            // be non-null because of !!, which throws if the parcel was written in a different
            // layout.
            return Service(parcel.readString(), parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Service?> {
            return arrayOfNulls(size)
        }
    }
}
