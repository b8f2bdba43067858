/*
 * Holds the in-memory state of the current session and mirrors parts of it to Prefs so that they
 * survive restarts. On construction it reads the cookies, session GUID, user role, agreement flag,
 * the two stored id sets and the session length back from Prefs. Setters write through to Prefs at
 * once, but the two string sets are saved only when their persist methods are called.
 * getAuthCookie joins the cookie pieces into one value per CookieType. Address, account and
 * notification data live only in memory; clearForReload drops them, and clearForLogout also wipes
 * the login and user fields.
 */
package ru.privatix.giszkh2dev.models

import android.util.Log

import ru.privatix.giszkh2dev.misc.LoadingResult
import ru.privatix.giszkh2dev.misc.Prefs
import ru.privatix.giszkh2dev.models.api.notifications.NotificationsCountResponse
import ru.privatix.giszkh2dev.models.domain.Account
import ru.privatix.giszkh2dev.models.domain.AcquiringAgreement
import ru.privatix.giszkh2dev.models.domain.Esia
import ru.privatix.giszkh2dev.models.domain.FiasHouseAddress
import ru.privatix.giszkh2dev.models.domain.Organization

/**
 * Состояние текущей сессии приложения.
 */
class State {
    var sessionExpired: Boolean = false //Признак истёкшей сессии
    /**
     * Defaults to 1 and is restored from Prefs in init; setSessionDuration is its only writer, and
     * it persists the value and resets sessionExpired.
     */
    var sessionDurationInMinutes = 1 //Время отведённое на сессию
        private set
    /**
     * Read from Prefs when the object is created; every assignment, including the null on logout,
     * is written back.
     */
    var sessionGuid: String? = Prefs.instance.getString("SESSION_GUID") //Идентификатор сессии
        set(value) {
            field = value
            Prefs.instance.putString("SESSION_GUID", value)
        }
    var deviceConfirmedSafe = false //Девайс был подтвержден как безопасный

    //Куки сессии
    private var authCookie: String? = null
    private var jSessionIdCookieMobile: String? = null
    private var jSessionIdCookieAuth: String? = null
    private var routeMobileCookie: String? = null
    private var routeRestCookie: String? = null

    /**
     * Stored as a string, so a missing value or anything other than a case-insensitive "true"
     * gives false.
     */
    var isSignAgreement: Boolean = (Prefs.instance.getString("SIGN_AGREEMENT") ?: "false").toBoolean() // Соглашение принято
        set(value) {
            field = value
            Prefs.instance.putString("SIGN_AGREEMENT", value.toString())
        }

    var esia: Esia? = null // Информация о входе через госуслуги
    var userEmail: String? = null
    var currentOrganization: Organization? = null

    var user: User? = null

    //Данные для скачиваемого файла
    var downloadCookie: String? = null
    var userGuid: String? = null //Guid пользователя
    var currentAddress: String? = null //Текущий адрес
    /**
     * Keys are nullable, so a null currentAddress is looked up as the null key rather than
     * failing.
     */
    val addressDataMap: MutableMap<String?, AddressData> = mutableMapOf() //Хранилище данных по адресам
    val sortedAddressDataKeys: MutableList<String> = mutableListOf() //Упорядоченный список ключей
    var fiasHouseAddressList: MutableList<FiasHouseAddress>? = null //Список адресов Фиаса
    var accounts: MutableList<Account>? = mutableListOf() //Список лицевых счетов
    var unselectedAccountIdSet: MutableSet<String>? = null //Невыбранные лицевые счета
    var notificationsCountResponse: LoadingResult<NotificationsCountResponse>? = null // Результат запроса на получение количества уведомлений
    var viewedPaymentSet: MutableSet<String>? = null //Просмотренные счета
    var productsForPaymentIdList: MutableList<String>? = null //Начисления которые оплачиваются
    var acquiringAgreement: AcquiringAgreement = AcquiringAgreement()// Соглашение эквайринга

    /**
     * Runs after the property initializers declared above it, overwriting the null defaults of the
     * cookies, user and id sets, and the session length, with their stored values.
     */
    init {
        authCookie = Prefs.instance.getString("AUTH_COOKIE", null)
        jSessionIdCookieMobile = Prefs.instance.getString("JSESSIONID_COOKIE_MOBILE", null)
        jSessionIdCookieAuth = Prefs.instance.getString("JSESSIONID_COOKIE_AUTH", null)
        routeMobileCookie = Prefs.instance.getString("ROUTE_MOBILE_COOKIE", null)
        routeRestCookie = Prefs.instance.getString("ROUTE_REST_COOKIE", null)
        user = User.fromString(Prefs.instance.getString("USER", null))
        //Загрузка списка невыбранных аккаунтов
        unselectedAccountIdSet = Prefs.instance.getStringSet("UNSELECTED_ACCOUNTS")
        viewedPaymentSet = Prefs.instance.getStringSet("VIEWED_PAYMENT_CHANGES")
        sessionDurationInMinutes = Prefs.instance.getInt("SESSION_DURATION", 1)
    }

    companion object {
        private const val TIME_FOR_SYNC = 10 * 1000L //Запас для синхронизации
        private const val MILLISECONDS_IN_MINUTE = 1000 * 60L //одна минута в миллисекундах
    }

    fun setSessionDuration(minutes: Int) {
        sessionExpired = false
        sessionDurationInMinutes = minutes
        Prefs.instance.putInt("SESSION_DURATION", minutes)
    }

    /**
     * Subtracts 30 s and the 10 s sync margin from the configured length: 20 minutes gives
     * 1,200,000 − 40,000 = 1,160,000 ms, the default 1 minute gives 20,000 ms, and 0 minutes gives
     * −40,000.
     */
    val sessionDurationInMillis get() =
        sessionDurationInMinutes * MILLISECONDS_IN_MINUTE - 30_000L - TIME_FOR_SYNC

    /**
     * An unknown or null role code leaves user null, while the raw code is still what gets
     * persisted.
     */
    fun setUser(role: String?) {
        user = User.fromString(role)
        Prefs.instance.putString("USER", role)
    }

    fun setAuthCookie(authCookie: String) {
        this.authCookie = authCookie
        Prefs.instance.putString("AUTH_COOKIE", this.authCookie)
    }

    private fun setJSessionIdCookieAuth(token: String?) {
        jSessionIdCookieAuth = token
        Prefs.instance.putString("JSESSIONID_COOKIE_AUTH", jSessionIdCookieAuth)
    }

    private fun setJSessionIdCookieMobile(token: String?) {
        jSessionIdCookieMobile = token
        Prefs.instance.putString("JSESSIONID_COOKIE_MOBILE", jSessionIdCookieMobile)
    }

    /**
     * The two JSESSIONID values are kept separately per CookieType and are overwritten on every
     * call, unlike the route cookies below.
     */
    fun setJSessionIdCookie(token: String?, type: CookieType) {
        when (type) {
            CookieType.MOBILE -> setJSessionIdCookieMobile(token)
            CookieType.AUTH -> setJSessionIdCookieAuth(token)
        }
    }

    fun setRouteRestCookie(token: String?) {
        // Once a non-empty value is held, later calls are ignored, and neither clear method resets
        // it, so the first route received is kept.
        if (!routeRestCookie.isNullOrEmpty()) return

        routeRestCookie = token
        Prefs.instance.putString("ROUTE_REST_COOKIE", routeRestCookie)
    }

    fun setRouteMobileCookie(token: String?) {
        if (!routeMobileCookie.isNullOrEmpty()) return

        routeMobileCookie = token
        Prefs.instance.putString("ROUTE_MOBILE_COOKIE", routeMobileCookie)
    }

    // Возвращаем JSESSIONID для конкретного типа
    private fun getJSessionCookieByType(type: CookieType): String {
        return when (type) {
            // A stored value gets a leading semicolon so it can follow the auth cookie directly;
            // null gives an empty string. The AUTH type pairs with the REST route cookie.
            CookieType.MOBILE -> jSessionIdCookieMobile?.run { ";$this" } ?: ""
            CookieType.AUTH -> jSessionIdCookieAuth?.run { ";$this" } ?: ""
        }
    }

    // Возвращаем ROUTE для конкретного типа
    private fun getRouteCookieByType(type: CookieType): String {
        return when (type) {
            CookieType.MOBILE -> routeMobileCookie?.run { ";$this" } ?: ""
            CookieType.AUTH -> routeRestCookie?.run { ";$this" } ?: ""
        }
    }

    /**
     * Joins auth cookie, JSESSIONID and route for the type: with values A, J and R the result is
     * "A;J;R". Without an auth cookie it starts with ";J", and missing parts are simply left out.
     */
    fun getAuthCookie(type: CookieType) =
        "${authCookie ?: ""}${getJSessionCookieByType(type)}${getRouteCookieByType(type)}".also {
            Log.d("77777777", "type = $type")
        }

    /**
     * After logout the auth cookie is the empty string, so this returns false.
     */
    fun hasAuthCookie(): Boolean = !authCookie.isNullOrEmpty()

    /**
     * Clears the reload data first, then the auth cookie, session GUID, user, email and agreement
     * flag, each setter persisting the cleared value. The JSESSIONID and route cookies are left
     * untouched.
     */
    fun clearForLogout() {
        clearForReload()
        setAuthCookie("")
        sessionGuid = null
        setUser(null)
        userEmail = null
        isSignAgreement = false
    }

    fun clearForReload() {
        fiasHouseAddressList = null
        addressDataMap.clear()
        sortedAddressDataKeys.clear()
        currentAddress = null
        // Empties the existing list in place, so any code holding the list sees it empty.
        accounts?.clear()
        notificationsCountResponse = null
    }

    /**
     * When accounts is null, the list returned is a new one that is never stored back, so items
     * added to it are lost.
     */
    fun getAccountsSafe() = accounts ?: mutableListOf<Account>()
    //Проверка на заполненность списка счетов
    fun hasAccounts(): Boolean {
        return getAccountsSafe().isNotEmpty()
    }

    fun notHasAccounts(): Boolean {
        return getAccountsSafe().isEmpty()
    }

    fun hasAddresses(): Boolean {
        return addressDataMap.isNotEmpty()
    }

    val currentAddressData: AddressData? get() {
        return addressDataMap[currentAddress]
    }

    val currentAddressDataSafe: AddressData get() {
        return currentAddressData ?: AddressData()
    }

    val currentOrganizationSafe: Organization get() {
        return currentOrganization ?: Organization()
    }

    fun isCurrentAddressData(addressData: AddressData?): Boolean {
        // Both checks reject a null address, so a null currentAddress never counts as a match.
        return addressData?.address != null && addressData.address == currentAddress
    }

    fun isCurrentAddress(address: String?): Boolean {
        return address != null && address == currentAddress
    }

    /**
     * Changes to unselectedAccountIdSet reach Prefs only when this is called; the same holds for
     * viewedPaymentSet below.
     */
    fun persistUnselectedAccountIdSet() {
        Prefs.instance.putStringSet("UNSELECTED_ACCOUNTS", unselectedAccountIdSet)
    }

    fun persistViewedPaymentSet() {
        Prefs.instance.putStringSet("VIEWED_PAYMENT_CHANGES", viewedPaymentSet)
    }

    fun getFiasHouseAddressListSafe(): MutableList<FiasHouseAddress> {
        // The new empty list is stored in the field, so later calls return the same instance and
        // additions made through it are kept; productsForPaymentIdListSafe works the same way.
        fiasHouseAddressList = fiasHouseAddressList ?: mutableListOf()
        return fiasHouseAddressList ?: mutableListOf()
    }


    val productsForPaymentIdListSafe: MutableList<String> get() {
        if (productsForPaymentIdList == null) productsForPaymentIdList = mutableListOf()
        return productsForPaymentIdList ?: mutableListOf()
    }

    val userEmailSafe: String get() = userEmail ?: ""
}
