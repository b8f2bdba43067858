/*
 * Mutable support-request body wrapping one appeal with the sender's email, region and role lists.
 */
package ru.privatix.giszkh2dev.models.api.support

class CreateContactingSupportRequest(
    var email: String,
    var regionCode: String,
    var userRoles: List<String> = listOf("Гражданин"),
    var organizationPermissions: List<String> = listOf("stub"),
    var appeal: SupportAppealRequest,
)
