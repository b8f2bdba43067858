package ru.privatix.giszkh2dev.models.api

/**
 * Список guid привязок учетных записей пользователей со сведениями ЖКУ
 */
data class BindNewAccountResponse(
    // Guid привязок учетных записей пользователей со сведениями ЖКУ
    val linkGuids: List<String>? = null
)
