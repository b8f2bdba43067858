package ru.privatix.giszkh2dev.models.api

/**
 * Запрос регистрации
 */
data class RegistrationRequest(
    /**
     * Электронная почта пользователя на которую нужно отправить пароль для входа
     */
    val email: String
)
