/*
 * Holds the state of the sign-in screen and runs its network steps. Each public method starts a
 * Bolts task chain on SessionApiCalls or a repository. It reports back only by posting to the
 * MutableLiveData fields, which the screen observes; only filterCookies returns a value. Success
 * paths go through onSuccess, and continueWith sees the failures, because in Bolts a fault skips
 * onSuccess blocks and reaches the next continueWith. Results arrive off the main thread, hence
 * postValue; the two request flags use value, so they must be set on the main thread.
 */
package ru.privatix.giszkh2dev.activities.authentication

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.ScheduledWorksViewModel
import ru.privatix.giszkh2dev.misc.onError
import ru.privatix.giszkh2dev.models.AuthSessionModel
import ru.privatix.giszkh2dev.models.User
import ru.privatix.giszkh2dev.models.api.AgreementInformationResponse
import ru.privatix.giszkh2dev.models.api.BindDeviceRequest
import ru.privatix.giszkh2dev.models.api.WhoAmIResponse
import ru.privatix.giszkh2dev.models.domain.AcquiringAgreement
import ru.privatix.giszkh2dev.repository.AgreementRepository
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.repository.PrivacyRepository
import ru.privatix.giszkh2dev.repository.SessionApiCalls

class AuthViewModel : ScheduledWorksViewModel() {
    val authSuccess = MutableLiveData(false)
    /**
     * Stays -1 until checkUrl completes.
     */
    val checkResult = MutableLiveData(-1)
    val authSession = MutableLiveData<AuthSessionModel?>(null)
    val userToken = MutableLiveData<String?>(null)
    val authFailed = MutableLiveData(false)
    val tokenMissing = MutableLiveData(false)
    val whoAmI = MutableLiveData<WhoAmIResponse?>(null)
    val acquiringAgreement = MutableLiveData<AcquiringAgreement?>(null)
    val agreementInformation = MutableLiveData<AgreementInformationResponse?>(null)
    val userInfo = MutableLiveData<WhoAmIResponse?>(null)
    val pinSetRequested = MutableLiveData(false)
    val agreementSaved = MutableLiveData(false)
    val hasAcquiringAgreement = MutableLiveData(false)
    val hasAgreementDetails = MutableLiveData(false)
    val errorMessage = MutableLiveData<Pair<Exception?, String?>?>(null)
    val reloadRequested = MutableLiveData(false)
    val redirectUri = MutableLiveData<Uri?>(null)
    val agreementRequested = MutableLiveData(false)
    val retryCount = MutableLiveData(0)
    val pendingMessage = MutableLiveData<String?>(null)
    /**
     * Set when the e-mail confirmation request of checkAuthState fails.
     */
    val requestFailed = MutableLiveData(false)
    /**
     * Set by skipRootCheck: the activity then clears the stored PIN and keys and signs in anew.
     */
    val appReloadRequested = MutableLiveData(false)

    /**
     * Error flags, scheduled works, or (exception, code) for errors no classifier matched.
     */
    private fun <T> Task<T>.toReadableError() = mapTaskError(this)

    /**
     * On a rooted device the quick login is skipped: the stored session data goes and the full
     * sign-in runs.
     */
    fun skipRootCheck() {
        appReloadRequested.value = true
    }

    /**
     * Drops the signed-in session from the app state (auth cookie, session GUID, user).
     */
    fun clearSession() {
        App.getStateOrNew().clearForLogout()
    }

    /**
     * Asks the server for the e-mail confirmation of this device. Success sets authSuccess and a
     * fault sets requestFailed; neither flag is reset here.
     */
    fun checkAuthState() {
        SessionApiCalls.sendEmailConfirmationDevice()
            .onSuccess { authSuccess.postValue(true) }
            .continueWith { if (it.isFaulted) requestFailed.postValue(true) }
    }

    /**
     * Turns the token into a session and posts it as a cookie-style string tagged with authType:
     * id abc gives "sessionId=abc". A result with a null sessionId posts nothing, and a failed
     * call sets authFailed through the onError helper.
     */
    fun loginWithToken(token: String, authType: String) {
        SessionApiCalls.loadSession(token)
            .onSuccess { task ->
                val result = task.result
                if (result.sessionId != null)
                    authSession.postValue(AuthSessionModel("sessionId=${result.sessionId}", authType))
            }
            .onError(onError = { authFailed.postValue(true) })
    }

    /**
     * After binding, pinSetRequested goes true; networkErrorFlag gets false on success and true on
     * a fault.
     */
    fun bindDevice(deviceToken: String, deviceSystem: String, deviceModel: String, deviceName: String) {
        SessionApiCalls.bindDevice(BindDeviceRequest(deviceToken, deviceSystem, deviceModel, deviceName))
            .onSuccess { pinSetRequested.postValue(true) }
            .continueWith { networkErrorFlag.postValue(it.isFaulted) }
    }

    /**
     * Works in two modes. With isSuccessCheck, only the callback reports the outcome: false for a
     * returned token, true for a missing token or a failed call, and userToken is never posted.
     * Without it, a token goes to userToken and a null token sets tokenMissing.
     */
    fun restoreSession(userOid: String, deviceToken: String, oauthSessionGuid: String, isSuccessCheck: Boolean, onlyForCheckErrorCallback: (Boolean) -> Unit) {
        SessionApiCalls.restoreSession(userOid, deviceToken, oauthSessionGuid)
            .onSuccess { task ->
                val result = task.result
                if (isSuccessCheck) {
                    if (result.token == null) {
                        tokenMissing.postValue(true)
                        onlyForCheckErrorCallback.invoke(true)
                    } else {
                        onlyForCheckErrorCallback.invoke(false)
                    }
                } else {
                    if (result.token == null) {
                        tokenMissing.postValue(true)
                    } else {
                        userToken.postValue(result.token)
                    }
                }
            }
            .continueWith { if (it.isFaulted && isSuccessCheck) onlyForCheckErrorCallback.invoke(true) }
    }

    /**
     * Runs bind, who-am-I, agreements, session count and agreement information in turn, each
     * started inside the previous success block. The inner chains are started but not awaited, so
     * each continueWith reports only the call at its own level. The outer networkErrorFlag
     * therefore posts false as soon as binding succeeds, before the later steps finish.
     */
    fun bindDeviceAndCheck(deviceToken: String, deviceSystem: String, deviceModel: String, deviceName: String) {
        SessionApiCalls.bindDevice(BindDeviceRequest(deviceToken, deviceSystem, deviceModel, deviceName))
            .onSuccess {
                SessionApiCalls.loadWhoAmI()
                    .onSuccess { task ->
                        val whoAmIInfo = task.result
                        whoAmI.postValue(whoAmIInfo)
                        // Executive users stop here after whoAmI is posted, and no agreement data
                        // is loaded for them.
                        if (whoAmIInfo.user == User.EXECUTIVE.value) return@onSuccess
                        AgreementRepository.fetchAgreements()
                            .onSuccess {
                                val result = it.result
                                acquiringAgreement.postValue(result.acquiringAgreement)
                                SessionApiCalls.loadSessionCount()
                                    .onSuccess {
                                        // The session count is cast to Int. A result of another
                                        // type throws, which faults this block and reaches the
                                        // errorMessage handler below.
                                        retryCount.postValue(it.result as Int)
                                        PrivacyRepository.fetchAgreementInformation()
                                            .onSuccess { agreementInformation.postValue(it.result) }
                                            .continueWith { if (it.isFaulted) hasAgreementDetails.postValue(it.toReadableError() != null) }
                                    }
                                    .continueWith { if (it.isFaulted) errorMessage.postValue(it.toReadableError()) }
                            }
                            .continueWith { if (it.isFaulted) hasAcquiringAgreement.postValue(it.toReadableError() != null) }
                    }
                    .continueWith { networkErrorFlag.postValue(it.isFaulted) }
            }
            .continueWith { networkErrorFlag.postValue(it.isFaulted) }
    }

    /**
     * Loads agreements, then who-am-I, then the session count, each inside the previous success
     * block. agreementRequested goes true only when all three succeed.
     */
    fun loadAgreements() {
        AgreementRepository.fetchAgreements()
            .onSuccess {
                val result = it.result
                acquiringAgreement.postValue(result.acquiringAgreement)
                SessionApiCalls.loadWhoAmI()
                    .onSuccess {
                        whoAmI.postValue(it.result)
                        SessionApiCalls.loadSessionCount()
                            .onSuccess {
                                retryCount.postValue(it.result as Int)
                                agreementRequested.postValue(true)
                            }
                            .continueWith { if (it.isFaulted) agreementSaved.postValue(true) }
                    }
                    .continueWith { if (it.isFaulted) hasAcquiringAgreement.postValue(it.toReadableError() != null) }
            }
            .continueWith { if (it.isFaulted) errorMessage.postValue(it.toReadableError()) }
    }

    fun checkUrl(url: String) {
        SessionApiCalls.confirmDevice(url)
            .continueWith {
                // 1 when the check succeeded, 0 when it failed
                checkResult.postValue(if (!it.isFaulted) 1 else 0)
            }
    }

    /**
     * The resulting Uri goes to redirectUri; a failed download posts nothing.
     */
    fun downloadFile(fileStoreProvider: String, fileGuid: String, fileName: String) {
        FileRepository.downloadFile2(fileStoreProvider, fileGuid, fileName, false)
            .onSuccess { redirectUri.postValue(it.result) }
    }

    /**
     * Keeps only the ;-separated entries that contain any of the names anywhere, in any letter
     * case, and rejoins them trimmed with a bare ;. For example, "a=1; sessionId=x; B=2" with
     * names sessionid and b gives "sessionId=x;B=2".
     */
    fun filterCookies(cookies: String, namesCookies: List<String>): String {
        // Names go into the pattern unescaped, so regex characters in them act as regex syntax. An
        // empty list leaves just (?i), which matches every entry and keeps them all.
        val regexPattern = namesCookies.joinToString(prefix = "(?i)", separator = "|")
        val regex = regexPattern.toRegex()
        val cookieList = cookies.split(";")
        val filtered = cookieList.filter { regex.containsMatchIn(it) }
        return filtered.map { it.replace(";", "").trim() }.joinToString(";")
    }

    /**
     * Posts to userInfo rather than whoAmI, so it stays apart from the sign-in chains.
     */
    fun loadWhoAmI() {
        SessionApiCalls.loadWhoAmI()
            .onSuccess { userInfo.postValue(it.result) }
    }

    fun requestReload() {
        reloadRequested.value = true
    }
}
