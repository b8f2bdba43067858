/*
 * A reply that holds a non-null list of organizations.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.PpaOrganization

data class PpaOrganizationsResponse(
    val items: List<PpaOrganization>,
)
