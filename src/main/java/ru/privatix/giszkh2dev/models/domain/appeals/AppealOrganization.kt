/*
 * Reduces three source types to one receiver shape of ID, type and name, with each secondary
 * constructor mapping its source fields onto the primary constructor.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

import ru.privatix.giszkh2dev.models.domain.Organization
import ru.privatix.giszkh2dev.models.domain.PpaOrganization

data class AppealOrganization(
    val receiverID: String,
    val receiverType: ReceiverType,
    val name: String?,
) {
    /**
     * The type is always ORGANIZATION, and a missing PPA GUID becomes an empty ID.
     */
    constructor(organization: Organization): this(
        organization.orgPPAGuid ?: "",
        ReceiverType.ORGANIZATION,
        organization.organizationNameSafe
    )

    /**
     * Here the type comes from the organization itself.
     */
    constructor(organization: PpaOrganization): this(
        organization.guid ?: "",
        organization.getOrganizationType(),
        organization.organizationNameSafe
    )

    /**
     * The name is the short name when present, else the full name.
     */
    constructor(organization: AppealReceiver): this(
        organization.receiverID,
        organization.receiverType,
        organization.receiverName
    )
}
