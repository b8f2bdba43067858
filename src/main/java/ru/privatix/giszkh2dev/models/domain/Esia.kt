/*
 * Immutable record of a user's name parts, phone, email, snils and userOid, each nullable.
 */
package ru.privatix.giszkh2dev.models.domain

data class Esia(
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val phone: String?,
    val snils: String?,
    val email: String?,
    val userOid: String?,
)
