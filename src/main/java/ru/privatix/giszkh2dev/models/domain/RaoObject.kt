/*
 * Locates a house, apartment or room by optional IDs, and raoType tells which of those levels the
 * object denotes.
 */
package ru.privatix.giszkh2dev.models.domain

data class RaoObject(
    val houseID: String?,
    val apartmentID: String?,
    val roomID: String?,
    val houseOrder: String?,
    val houseType: LivingArea.HouseType,
    val raoType: RaoType,
) {

    enum class RaoType {
        HOUSE,
        APARTMENT,
        ROOM
    }

}
