/*
 * Wraps an optional role together with a guid, dates and a status. getRoleSafe returns a fresh
 * default NsiOrganizationRole when no role is set, so hasRole is what tells the two cases apart.
 */
package ru.privatix.giszkh2dev.models.domain

class PpaOrganizationRole(var guid: String? = null,
                          var createDate: String? = null,
                          var lastEventDate: String? = null,
                          private val role: NsiOrganizationRole? = null,
                          var status: String? = null) {

    fun getRoleSafe() = role ?: NsiOrganizationRole()

    fun hasRole() = role != null

    companion object {
        const val STATUS_APPROVED = "APPROVED"
        const val STATUS_ORG_DECLARED = "ORG_DECLARED"
    }

}
