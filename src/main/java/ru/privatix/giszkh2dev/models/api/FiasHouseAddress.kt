/*
 * Pairs a region with a house, and both are required and non-null.
 */
package ru.privatix.giszkh2dev.models.api

data class FiasHouseAddress(val region: Region, val house: House)
