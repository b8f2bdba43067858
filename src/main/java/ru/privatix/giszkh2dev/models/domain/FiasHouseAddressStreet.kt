/*
 * Immutable pair of an optional GUID and code for a street.
 */
package ru.privatix.giszkh2dev.models.domain

data
class FiasHouseAddressStreet (val guid: String? = null, val code: String? = null)
