package ru.privatix.giszkh2dev

/**
 * Серверные настройки проекта;
 */
object AppConfig {
    /**
     * Cookie names used for the server session.
     */
    val cookieNames =
        arrayOf("sessionId", "JSESSIONID", "route_rest", "route_mobile")

    /**
     * Process-wide mutable values; they live only as long as the process.
     */
    var sessionValue = ""
    var routeUrl = ""

    /**
     * Список доверенных имён сертификатов;
     */
    val trustedCertificateNames = arrayOf(
        "portal.example", "service.example", "Let's Encrypt", "GeoTrust Inc.", ""
    )
}
