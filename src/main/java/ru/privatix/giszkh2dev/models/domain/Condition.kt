/*
 * Holds optional metadata for one stored file: name, description, type, size, creation date,
 * content GUID.
 */
package ru.privatix.giszkh2dev.models.domain

data class Condition(
    val createDate: String? = null,
    val fileName: String? = null,
    val description: String? = null,
    val contentType: String? = null,
    val fileSize: String? = null,
    val contentGuid: String? = null
)
