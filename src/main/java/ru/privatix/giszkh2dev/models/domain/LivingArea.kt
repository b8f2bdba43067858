/*
 * Holds one premise record (address, flat and room numbers, house identifiers, ownership flag,
 * alerts) and exposes Safe accessors that put a fixed value in place of null, so callers need no
 * null checks. Most fall back to an empty string, but defaultPremiseSafe falls back to true and
 * ownerSafe to false. The nested comparator gives a sort order for lists of areas.
 */
package ru.privatix.giszkh2dev.models.domain

import ru.privatix.giszkh2dev.utils.FieldUtils

data class LivingArea(
    var address: String? = null,
    val flatNumber: String? = null,
    val roomNumber: String? = null,
    val owner: Boolean? = false,
    val stake: String? = null,
    val alerts: List<Alert>? = null,
    val houseID: String? = null,
    val houseType: HouseType? = null,
    var apartmentID: String? = null,
    var roomID: String? = null,
    val houseOrder: String? = null,
    val raoObjectType: String? = null,
    val defaultPremise: Boolean? = null
){
    enum class HouseType {
        APARTMENT, DWELLING, HOUSE_BLOCKED
    }

    val addressSafe: String get() {
        return address ?: ""
    }

    /**
     * A null value means the area counts as a default premise.
     */
    val defaultPremiseSafe: Boolean
        get() = defaultPremise ?: true

    fun getFlatNumberSafe(): String{
        return flatNumber ?: ""
    }

    val flatOrRoomNumber: String get() {
        // Blank numbers count as absent; e.g. flat "12" with room "3" gives "кв. 12, комн. 3",
        // room "3" alone gives "комн. 3", and neither gives an empty string.
        val flatNumberText = if (flatNumber.isNullOrBlank()) "" else "кв. $flatNumber"
        val roomNumberText = if (roomNumber.isNullOrBlank()) "" else "комн. $roomNumber"
        return if (flatNumberText.isNotEmpty() && roomNumberText.isNotEmpty())
            "$flatNumberText, $roomNumberText"
        else if (flatNumberText.isNotEmpty() && roomNumberText.isEmpty())
            flatNumberText
        else if (flatNumberText.isEmpty() && roomNumberText.isNotEmpty())
            roomNumberText
        else ""
    }

    val houseIDSafe get() = houseID ?: ""
    fun getHouseOrderSafe() = houseOrder ?: ""

    val ownerSafe: Boolean
        get() = owner ?: false

    val roomNumberSafe: String get() {
        return roomNumber ?: ""
    }

    class LivingAreaComparator : Comparator<LivingArea>{
        override fun compare(o1: LivingArea, o2: LivingArea): Int {
            // The address comparison result is not used; ordering is by house order, then flat number
            o1.addressSafe.compareTo(o2.addressSafe)
            var result = FieldUtils.compareNullable(o1.getHouseOrderSafe(), o2.getHouseOrderSafe())
            // Room number plays no part, so two rooms of one flat compare equal.
            if(result == 0)
                result = FieldUtils.compareNullable(o1.getFlatNumberSafe(), o2.getFlatNumberSafe())
            return result
        }
    }
}
