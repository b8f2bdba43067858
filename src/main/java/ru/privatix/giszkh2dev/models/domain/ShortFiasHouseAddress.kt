/*
 * Holds nullable house-address fields and exposes each through a getter that returns an empty
 * string instead of null, reaching into the nested region for its guid and code.
 */
package ru.privatix.giszkh2dev.models.domain

data class ShortFiasHouseAddress(
    private val id: String? = null,
    private val guid: String? = null,
    private val address: String? = null,
    private val region: RegionResponse? = null,
    private val houseCode: String? = null
) {
    val idSave: String
        get() = id ?: ""
    val guidSave: String
        get() = guid ?: ""
    val addressSave: String
        get() = address ?: ""
    val houseCodeSave: String
        get() = houseCode ?: ""

    /**
     * A missing region and a region with a null guid both give an empty string, so callers cannot
     * tell them apart.
     */
    val regionGuidSave: String get() {
        if (region == null) return ""
        return region.guid ?: ""
    }

    val regionCodeSave: String get() {
        if (region == null) return ""
        return region.code ?: ""
    }

    /**
     * Region is not checked, so an address holding only a region still counts as empty.
     */
    val isEmpty: Boolean
        get() = id == null && guid == null && address == null && houseCode == null
}
