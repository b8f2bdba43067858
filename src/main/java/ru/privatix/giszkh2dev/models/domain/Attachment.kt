/*
 * Holds file attachment metadata as nullable strings, with getters that turn missing content GUID,
 * name and size into empty or zero values.
 */
package ru.privatix.giszkh2dev.models.domain

data class Attachment(
    val rootGuid: String? = null,
    val lastUpdateUnixTime: String? = null,
    val lastEditingDate: String? = null,
    val createDate: String? = null,
    val rowIndex: String? = null,
    val sheetIndex: String? = null,
    val fileName: String? = null,
    val description: String? = null,
    val contentType: String? = null,
    val fileSize: String? = null,
    val contentGuid: String? = null,
    val attachmentHASH: String? = null,
){
    val contentGuidSafe:String get() = contentGuid ?:""
    val fileNameSafe:String get() = fileName ?: ""
    /**
     * A null size gives 0, but an empty or non-numeric string makes toLong throw
     * NumberFormatException.
     */
    val fileSizeSafe:Long get() = fileSize?.toLong() ?: 0L
}
