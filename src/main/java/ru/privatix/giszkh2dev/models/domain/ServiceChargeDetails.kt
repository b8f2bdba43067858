/*
 * Defines one service charge row as an immutable value that can be passed between Android
 * components through a Parcel. The secondary constructor and writeToParcel mirror each other field
 * for field, so the two must change together. Nullable doubles, the nested Okei and the child list
 * each carry a leading int flag. Child rows are written and read recursively with the same layout.
 * The Safe getters give callers non-null amounts without changing the stored fields.
 */
package ru.privatix.giszkh2dev.models.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Rows can nest through childServiceChargeDetailsList, and each child is itself a full
 * ServiceChargeDetails.
 */
data class ServiceChargeDetails(
    val guid: String,
    val name: String,
    val okeiGuid: String?,
    val okei: Okei? = null,
    val individualConsumption: Double? = null,
    val houseOverallNeeds: Double? = null,
    val tariff: Double? = null,
    val charged: Double? = null,
    val paymentRate: Double? = null,
    val adjustment: Double? = null,
    val grant: Double? = null,
    val total: Double? = null,
    val individualConsumptionTotal: Double? = null,
    val houseOverallNeedsTotal: Double? = null,
    val groupingRowGuid: String? = null,
    val overpaymentAmount: Double? = null,
    val debtAdvance: Double? = null,
    val forfeit: Double? = null,
    val serviceProviderPenalty: Double? = null,
    val stateDuties: Double? = null,
    val legalCosts: Double? = null,
    val totalWithDebtAdvanceForfeitsAndLegalCosts: Double? = null,
    val sortOrder: String? = null,
    val childServiceChargeDetailsList: List<ServiceChargeDetails>? = null
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel wrote them. For each flagged field, a 0
     * means null and a 1 means a value follows: total = 12.5 arrives as 1, 12.5, while null
     * arrives as a lone 0. guid and name must be present, or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else Okei.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else mutableListOf<ServiceChargeDetails>().apply {
            // The range end is evaluated once, so the child count is read a single time before
            // that many children are decoded recursively.
            for (i in 0 until parcel.readInt()) {
                add(CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    /**
     * The order here defines the parcel layout. Inserting, removing or reordering a field shifts
     * every later read in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(name)
        parcel.writeString(okeiGuid)
        // Okei is written inline through its own writeToParcel after a presence flag, and read
        // back through Okei.CREATOR.
        if (okei == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            okei.writeToParcel(parcel, flags)
        }
        if (individualConsumption == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(individualConsumption)
        }
        if (houseOverallNeeds == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(houseOverallNeeds)
        }
        if (tariff == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(tariff)
        }
        if (charged == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(charged)
        }
        if (paymentRate == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(paymentRate)
        }
        if (adjustment == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(adjustment)
        }
        if (grant == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(grant)
        }
        if (total == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(total)
        }
        if (individualConsumptionTotal == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(individualConsumptionTotal)
        }
        if (houseOverallNeedsTotal == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(houseOverallNeedsTotal)
        }
        // Nullable strings go straight into the parcel without a flag, since writeString and
        // readString handle null themselves.
        parcel.writeString(groupingRowGuid)
        if (overpaymentAmount == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(overpaymentAmount)
        }
        if (debtAdvance == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(debtAdvance)
        }
        if (forfeit == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(forfeit)
        }
        if (serviceProviderPenalty == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(serviceProviderPenalty)
        }
        if (stateDuties == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(stateDuties)
        }
        if (legalCosts == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(legalCosts)
        }
        if (totalWithDebtAdvanceForfeitsAndLegalCosts == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(totalWithDebtAdvanceForfeitsAndLegalCosts)
        }
        parcel.writeString(sortOrder)
        // The list is laid out as flag 1, then size, then each child. An empty list writes 1 and 0
        // and is read back as an empty list rather than null.
        if (childServiceChargeDetailsList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(childServiceChargeDetailsList.size)
            for (item in childServiceChargeDetailsList) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Safe getter substitutes 0.0 for a missing amount, so a null adjustment reads as 0.0 in
     * arithmetic.
     */
    val adjustmentSafe: Double
        get() = adjustment ?: 0.0

    val chargedSafe: Double
        get() = charged ?: 0.0

    val grantSafe: Double
        get() = grant ?: 0.0

    val totalSafe: Double
        get() = total ?: 0.0

    /**
     * Android locates this companion by the CREATOR name to rebuild instances. newArray returns
     * slots that all start as null.
     */
    companion object CREATOR : Parcelable.Creator<ServiceChargeDetails> {
        override fun createFromParcel(parcel: Parcel): ServiceChargeDetails {
            return ServiceChargeDetails(parcel)
        }

        override fun newArray(size: Int): Array<ServiceChargeDetails?> {
            return arrayOfNulls(size)
        }
    }
}
