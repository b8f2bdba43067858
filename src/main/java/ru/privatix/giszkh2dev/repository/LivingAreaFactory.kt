/*
 * Builds a LivingArea from a UserPremises; AccountRepository calls it once for each premise.
 */
package ru.privatix.giszkh2dev.repository

import ru.privatix.giszkh2dev.models.domain.LivingArea
import ru.privatix.giszkh2dev.models.domain.UserPremises

/**
 * The house, apartment, room and order fields come from raoObject and are all null when it is
 * null.
 */
fun UserPremises.buildLivingArea(): LivingArea {
    return LivingArea(
        address,
        flatNumber,
        roomNumber,
        owner,
        houseID = raoObject?.houseID,
        houseType = raoObject?.houseType,
        apartmentID = raoObject?.apartmentID,
        roomID = raoObject?.roomID,
        houseOrder = raoObject?.houseOrder,
        defaultPremise = defaultPremise
    )
}
