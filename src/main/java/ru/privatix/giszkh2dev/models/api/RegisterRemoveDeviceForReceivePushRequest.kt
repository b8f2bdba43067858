package ru.privatix.giszkh2dev.models.api

/**
 * Запрос на регистрацию или удаление устройства для приема push
 */
data class RegisterRemoveDeviceForReceivePushRequest(
    /** Токен регистрации. Не заполняется если удаляется. **/
    val registrationToken: String?
)
