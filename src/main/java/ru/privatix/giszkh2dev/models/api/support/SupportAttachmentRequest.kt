/*
 * Names one appeal attachment and the GUID of its file.
 */
package ru.privatix.giszkh2dev.models.api.support

class SupportAttachmentRequest(
    var filename: String,
    var fileGuid: String,
)
