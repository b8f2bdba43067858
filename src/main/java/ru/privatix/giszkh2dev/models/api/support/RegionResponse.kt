/*
 * Nullable region fields that default to empty strings when omitted.
 */
package ru.privatix.giszkh2dev.models.api.support

class RegionResponse(
    var guid: String? = "",
    var code: String? = "",
    var regionCode: String? = "",
    var formalName: String? = "",
)
