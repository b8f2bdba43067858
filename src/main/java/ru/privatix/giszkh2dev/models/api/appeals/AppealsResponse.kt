/*
 * Wraps a list of domain Appeal objects in a single response object.
 */
package ru.privatix.giszkh2dev.models.api.appeals

import ru.privatix.giszkh2dev.models.domain.appeals.Appeal

data class AppealsResponse(
    val appeals: List<Appeal>
)
