/*
 * Models an organization with optional roles and derives its display name and receiver type from
 * organizationType and the name fields. toString builds a label from the name plus the short names
 * of qualifying roles, then caches it in toStringComputed.
 */
package ru.privatix.giszkh2dev.models.domain

import ru.privatix.giszkh2dev.models.domain.appeals.ReceiverType

class PpaOrganization(
    var guid: String? = null,
    var fullName: String? = null,
    var shortName: String? = null,
    var chiefName: String? = null,
    var inn: String? = null,
    var ogrn: String? = null,
    var kpp: String? = null,
    private val status: String? = null,
    private val organizationType: String? = null,
    private val bankCode: String? = null,
    private val organizationRoles: List<PpaOrganizationRole>? = null,
    private var toStringComputed: String? = null
) {

    /**
     * Type C always yields the chairperson constant; otherwise a non-empty fullName wins, then
     * shortName, and a null result becomes the empty string.
     */
    val organizationNameSafe: String
        get() = when {
            organizationType == POSITION_CHAIRPERSON_TYPE -> POSITION_CHAIRPERSON
            !fullName.isNullOrEmpty() -> fullName
            else -> shortName
        } ?: ""

    val organizationRolesSafe: List<PpaOrganizationRole> get() = organizationRoles ?: ArrayList()

    /**
     * Only type C maps to CITIZEN; any other value, null included, gives ORGANIZATION.
     */
    fun getOrganizationType(): ReceiverType = if (organizationType == POSITION_CHAIRPERSON_TYPE) ReceiverType.CITIZEN else ReceiverType.ORGANIZATION

    fun hasOrganizationRoles(): Boolean = organizationRoles.isNullOrEmpty().not()

    override fun toString(): String {
        // Built only on the first call, or never if a value was passed to the constructor; later
        // changes to fullName or shortName do not alter the cached text.
        if (toStringComputed == null) {
            val builder = StringBuilder()
            if (organizationType == POSITION_CHAIRPERSON_TYPE) {
                builder.append(POSITION_CHAIRPERSON)
            } else {
                builder.append(organizationNameSafe)

                if (this.hasOrganizationRoles()) {
                    val ogranizationRolesWithStatus: MutableList<PpaOrganizationRole> = ArrayList()
                    for (organizationRole in organizationRolesSafe)
                        // A role qualifies only with a non-null code, a status of APPROVED or
                        // ORG_DECLARED, and a code outside unmarkedRoleCodes.
                        if (organizationRole.getRoleSafe().code != null
                            && (organizationRole.status == PpaOrganizationRole.STATUS_APPROVED
                                    || organizationRole.status == PpaOrganizationRole.STATUS_ORG_DECLARED)
                            && !unmarkedRoleCodes.contains(organizationRole.getRoleSafe().code)
                        ) ogranizationRolesWithStatus.add(organizationRole)
                    if (ogranizationRolesWithStatus.isNotEmpty()) {
                        // The space is added only when a name was written, so name X with role
                        // short names A and B gives "X (A, B)", while an empty name gives "(A,
                        // B)".
                        if (builder.isNotEmpty()) {
                            builder.append(" ")
                        }
                        builder.append("(")
                        var flag = false
                        for (organizationRole in ogranizationRolesWithStatus) {
                            if (flag) {
                                builder.append(", ")
                            }
                            builder.append(organizationRole.getRoleSafe().shortName ?: "")
                            flag = true
                        }
                        builder.append(")")
                    }
                }

            }
            toStringComputed = builder.toString()
        }
        return toStringComputed ?: ""
    }

    companion object {
        const val POSITION_CHAIRPERSON = "Председатель совета многоквартирного дома"
        const val POSITION_CHAIRPERSON_TYPE = "C"
        /**
         * Roles whose code is in this list never appear in the toString label.
         */
        private val unmarkedRoleCodes = listOf(
            "3",
            "6",
            "11",
            "15",
            "17",
            "23",
            "24",
            "25",
            "26",
            "27",
            "29",
            "32",
            "36"
        )
    }
}
