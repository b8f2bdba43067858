/*
 * Holds a mutable pair of nullable guid and code strings, both null by default.
 */
package ru.privatix.giszkh2dev.models.domain

class RegionResponse(
        var guid: String? = null,
        var code: String? = null
)
