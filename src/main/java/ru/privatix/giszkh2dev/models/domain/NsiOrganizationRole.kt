/*
 * Holds an organization role reference entry and exposes one display name chosen from its two
 * nullable name fields.
 */
package ru.privatix.giszkh2dev.models.domain

class NsiOrganizationRole internal constructor(
        var guid: String? = null,
        var code: String? = null,
        var rootEntityGuid: String? = null,
        var actual: Boolean = false,
        var lastUpdateDate: String? = null,
        var createDate: String? = null,
        var organizationRoleName: String? = null,
        var shortName: String? = null
) {
    /**
     * Prefers shortName, then organizationRoleName, then "". For example, a null shortName with
     * organizationRoleName "X" yields "X".
     */
    val name: String
        get() = shortName ?: organizationRoleName ?: ""
}
