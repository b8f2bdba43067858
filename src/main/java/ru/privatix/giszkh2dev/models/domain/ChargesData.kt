/*
 * Pairs an account and agency name with accruals payments added after construction.
 */
package ru.privatix.giszkh2dev.models.domain

data class ChargesData(val account: Account, val agencyName: String) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy starts
     * empty.
     */
    val data: MutableList<AccrualsPayment> = mutableListOf()
}
