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
     * Base of the API server and of the web portal; the start and the tests point both at the
     * stand-in server.
     */
    var serverUrl = "https://my.dom.gosuslugi.ru"
    var webUrl = "https://dom.gosuslugi.ru"

    /**
     * Path of the web portal's logout page, opened on sign-out.
     */
    const val LOGOUT_WEB = "sso/logout"

    /**
     * Список доверенных имён сертификатов;
     */
    val trustedCertificateNames = arrayOf(
        "portal.example", "service.example", "Let's Encrypt", "GeoTrust Inc.", ""
    )
}
