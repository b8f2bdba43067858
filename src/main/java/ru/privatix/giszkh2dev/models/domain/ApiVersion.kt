/*
 * Holds API version details; every field has a default, so an instance can be built with no
 * arguments.
 */
package ru.privatix.giszkh2dev.models.domain

data class ApiVersion(
    val version: String? = null,
    val status: Boolean = false,
    val versionDate: String? = null,
    val versionStatusEditDate: String? = null,
    val androidPublished: Boolean = false,
)
