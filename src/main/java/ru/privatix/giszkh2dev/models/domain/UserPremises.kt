/*
 * Describes one user premises by FIAS and RAO house data, address, flat and room numbers and
 * flags; only accounts can be reassigned.
 */
package ru.privatix.giszkh2dev.models.domain

data class UserPremises(
    val fiasHouseID: String? = null,
    val raoHouseID: String? = null,
    val raoObject: RaoObject? = null,
    val fiasHouseAddress: FiasHouseAddress? = null,
    val address: String? = null,
    val flatOrRoomNumber: String? = null,
    val flatNumber: String? = null,
    val roomNumber: String? = null,
    val owner: Boolean? = null,
    var accounts: List<Account>? = null,
    val defaultPremise: Boolean? = null
)
