/*
 * Holds the apartment, room and house IDs of an area; the secondary constructor copies these three
 * fields from a LivingArea.
 */
package ru.privatix.giszkh2dev.models.domain

data class Area(
    val apartmentID: String? = null,
    val roomID: String? = null,
    val houseID: String? = null,
){
    constructor(livingArea: LivingArea):this(
        livingArea.apartmentID,
        livingArea.roomID,
        livingArea.houseID
    )
}
