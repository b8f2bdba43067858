/*
 * Holds a blocking message with an optional attachment, file name and file GUID, all nullable.
 */
package ru.privatix.giszkh2dev.models

data class BlockedUserDetails(val msg: String? = null,
                              val attachment: BlockedUserAttachment? = null,
                              val fileName: String? = null,
                              val fileGuid: String? = null)
