package ru.privatix.giszkh2dev.models.api

/**
 * Ответ регистрации
 */
data class RegistrationResponse(
    /**
     * Guid пользователя под которым нужно авторизоваться
     */
    var userGuid: String? = null,
    /**
     * Guid помещений
     */
    val premisesGuids: List<String>? = null,
    /**
     * Флаг отправки емейла
     */
    val emailSent: String? = null
) {
    /** Флаг указывающий на отправку email с паролем **/
    fun isEmailSent(): Boolean =
        emailSent?.toBoolean() ?: false
}
