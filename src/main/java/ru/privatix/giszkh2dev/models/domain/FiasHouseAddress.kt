/*
 * Holds a house address as optional guid-and-code parts from region down to house, plus formatted
 * text and an Oktmo value. The secondary constructor builds it from a ShortFiasHouseAddress, and
 * the Safe getters let callers read parts without null checks.
 */
package ru.privatix.giszkh2dev.models.domain

data class FiasHouseAddress(
    val region: FiasHouseAddressRegion? = null,
    val area: FiasHouseAddressArea? = null,
    val city: FiasHouseAddressCity? = null,
    val ctar: FiasHouseAddressCtar? = null,
    val additionalTerritory: FiasHouseAddressAdditionalTerritory? = null,
    val additionalTerStreet: FiasHouseAddressAdditionalTerStreet? = null,
    val settlement: FiasHouseAddressSettlement? = null,
    val street: FiasHouseAddressStreet? = null,
    val house: FiasHouseAddressHouse? = null,
    var formattedAddress: String? = null,
    var oktmo: Oktmo? = null

) {
    /**
     * Fills only region, house and formattedAddress from the short form; every other part stays
     * null.
     */
    constructor(shortFiasHouseAddress: ShortFiasHouseAddress) : this(
        region = FiasHouseAddressRegion(
            guid = shortFiasHouseAddress.regionGuidSave, code = shortFiasHouseAddress.regionCodeSave
        ),
        house = FiasHouseAddressHouse(
            guid = shortFiasHouseAddress.guidSave, code = shortFiasHouseAddress.houseCodeSave
        ),
        formattedAddress = shortFiasHouseAddress.addressSave
    )

    /**
     * Each Safe getter returns a new empty default when its field is null and does not store it.
     */
    val formattedAddressSafe: String get() = formattedAddress?:""
    val houseSafe: FiasHouseAddressHouse get() = house?:FiasHouseAddressHouse()
    val oktmoSafe: Oktmo get() = oktmo?:Oktmo()
    val regionSafe: FiasHouseAddressRegion get() = region?:FiasHouseAddressRegion()

}
