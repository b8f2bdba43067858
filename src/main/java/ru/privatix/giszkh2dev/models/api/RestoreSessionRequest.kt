package ru.privatix.giszkh2dev.models.api

/**
 * Запрос на восстановление сессии
 */
class RestoreSessionRequest(
    /**
     * Идентификатор пользователя
     */
    var userOid: String,
    /**
     * Токен устройства выданный при авторизации
     */
    var deviceToken: String,
    /**
     * Идентификатор OAuth-сессии
     */
    var oauthSessionGuid: String
)
