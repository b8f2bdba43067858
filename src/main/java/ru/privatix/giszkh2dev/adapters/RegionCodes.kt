/*
 * Builds a region label as "code - name", or only the name when the code is null or empty.
 */
package ru.privatix.giszkh2dev.adapters

import ru.privatix.giszkh2dev.models.api.support.RegionResponse

fun RegionResponse.toDisplayName() :String {
    val prefix = (this.regionCode ?: "")
    val postfix = this.formalName ?: ""
    return if (prefix.isNotEmpty()) prefix + " - " + postfix else postfix
}
