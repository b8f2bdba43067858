/*
 * Holds one account's payer, areas, agencies and house address, plus "Safe" accessors that replace
 * null lists and addresses with empty defaults so callers skip null checks. Equality and hash use
 * only accountID, so two accounts with the same ID match even when their other data differ.
 */
package ru.privatix.giszkh2dev.models.domain

import ru.privatix.giszkh2dev.utils.FieldUtils

data class Account(
    val accountID: String? = null,
    val accountNumber: String? = null,
    val payer: String? = null,
    val totalArea: Double = 0.0,
    val livingArea: Double = 0.0,
    val heatedArea: Double = 0.0,
    val livingHuman: Int = 0,
    var areas: List<LivingArea>? = ArrayList(),
    var agencies: List<Agency>? = ArrayList(),
    val accountNumberGisHcs: String? = null,
    val accountServicesID: String? = null,
    var fiasHouseID: String? = null,
    var raoHouseID: String? = null,
    var fiasHouseAddress: FiasHouseAddress? = null
) {
    fun getAgenciesSafe(): List<Agency> {
        return agencies ?: ArrayList()
    }

    val areasSafe: List<LivingArea> get() {
        return areas ?: ArrayList()
    }

    fun getFiasHouseAddressSafe(): FiasHouseAddress {
        return fiasHouseAddress ?: FiasHouseAddress()
    }

    val firstAreaSafe: LivingArea get() {
        // Returns a fresh empty LivingArea when the list is null or empty, so check hasFirstArea
        // to tell a real area from the default.
        return areasSafe.getOrNull(0) ?: LivingArea()
    }

    val firstAgencySafe: Agency get() {
        return agencies?.getOrNull(0) ?: Agency()
    }

    fun getPayerName(): String {
        // Strips a trailing parenthesised part and the spaces around it: "Name (note) " becomes
        // "Name"; a null payer gives "".
        return payer?.replace("[ ]*\\([^)]*\\)[ ]*$".toRegex(), "") ?: ""
    }

    fun hasFirstArea(): Boolean {
        return areasSafe.isNotEmpty()
    }

    fun hasFirstAgency(): Boolean {
        return getAgenciesSafe().isNotEmpty()
    }

    override fun hashCode(): Int {
        return FieldUtils.safeHash(accountID)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Account) return false

        return FieldUtils.equalsNullable(accountID, other.accountID)
    }
}
