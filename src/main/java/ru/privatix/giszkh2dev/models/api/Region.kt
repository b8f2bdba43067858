/*
 * Identifies a region by a GUID and a code, both of which are required strings.
 */
package ru.privatix.giszkh2dev.models.api

data class Region(
        val guid: String,
        val code: String,
)
