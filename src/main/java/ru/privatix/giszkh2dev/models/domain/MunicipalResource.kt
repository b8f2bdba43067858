/*
 * Pairs a resource name with its code as a value type.
 */
package ru.privatix.giszkh2dev.models.domain

data class MunicipalResource(val resourceName: String, val resourceCode: String) {
    /**
     * Builds from a Resource, using resourceNameSafe and an empty code when resourceCode is null.
     */
    constructor(resource: Resource) : this(
            resource.resourceNameSafe,
            resource.resourceCode ?: ""
    )
}
