/*
 * Immutable coded entry with an optional parent entry; nameSafe turns a missing name into an empty
 * string.
 */
package ru.privatix.giszkh2dev.models.domain

data class Oktmo(
    val code: String? = null,
    val name: String? = null,
    val guid: String? = null,
    val parent: Oktmo? = null
) {
    val nameSafe get() = name ?: ""
}
