/*
 * Holds a municipal resource reference entry plus three mutable, non-constructor-compared extras:
 * years and one or more accounts attached after loading. Equality and hashing cover only the
 * eleven reference fields, so instances that differ only in attached years or accounts count as
 * equal.
 */
package ru.privatix.giszkh2dev.models.domain

class MunicipalResourceWithYears(
        val guid: String,
        val code: String,
        val rootEntityGuid: String,
        val actual: Boolean,
        val lastUpdateDate: String,
        val createDate: String,
        val municipalResourceName: String,
        val shortName: String,
        val canLinkWithDevice: Boolean,
        val okei: Okei,
        val sortOrder: Int,
        @Transient var years: List<Int>? = null,
        @Transient var account: Account? = null,
        @Transient var accounts: MutableList<Account>? = null
) {
    /**
     * Compares all eleven reference fields and ignores years, account and accounts, so attaching
     * data never changes equality; the is check also accepts subclasses.
     */
    override fun equals(other: Any?): Boolean {
        return other is MunicipalResourceWithYears && (
                other.guid == guid &&
                other.code == code &&
                other.rootEntityGuid == rootEntityGuid &&
                other.actual == actual &&
                other.lastUpdateDate == lastUpdateDate &&
                other.createDate == createDate &&
                other.municipalResourceName == municipalResourceName &&
                other.shortName == shortName &&
                other.canLinkWithDevice == canLinkWithDevice &&
                other.okei == okei &&
                other.sortOrder == sortOrder)
    }

    /**
     * Hashes the same eleven fields as equals with the usual 31 multiplier, so equal instances
     * always share a hash.
     */
    override fun hashCode(): Int {
        var result = guid.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + rootEntityGuid.hashCode()
        result = 31 * result + actual.hashCode()
        result = 31 * result + lastUpdateDate.hashCode()
        result = 31 * result + createDate.hashCode()
        result = 31 * result + municipalResourceName.hashCode()
        result = 31 * result + shortName.hashCode()
        result = 31 * result + canLinkWithDevice.hashCode()
        result = 31 * result + okei.hashCode()
        // sortOrder is already an Int, so it is added directly as its own hash.
        result = 31 * result + sortOrder
        return result
    }
}
