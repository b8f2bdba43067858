package ru.privatix.giszkh2dev.models

import ru.privatix.giszkh2dev.models.domain.CreateDate

/**
 * Every field has a default, so an empty instance is valid: names and dates null, fileSize 0.
 */
data class BlockedUserAttachment(val createDate: CreateDate? = null, // дата создания
                                 val lastEventDate: CreateDate? = null, // дата последнего события
                                 val fileName: String? = null, // имя файла
                                 val description: String? = null, // описание файла
                                 val contentType: String? = null, // тип контента
                                 val fileGuid:String? = null, // его гуид
                                 val fileSize: Long = 0 // размер файла
)
