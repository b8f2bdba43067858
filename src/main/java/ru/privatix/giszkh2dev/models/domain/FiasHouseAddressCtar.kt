/*
 * Optional guid and code pair for the ctar address part.
 */
package ru.privatix.giszkh2dev.models.domain

data class FiasHouseAddressCtar(
    val guid: String? = null,
    val code: String? = null
)
