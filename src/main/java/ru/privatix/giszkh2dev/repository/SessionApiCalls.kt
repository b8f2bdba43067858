/*
 * Wraps the session, device-binding and server-status calls of App.getApi() so that each runs on a
 * background thread through Task.callInBackground. Each public method delegates to one private
 * call. Failures thrown by the API become the faulted Task's error, and methods without a result
 * yield Task<Unit>. The calls keep no state of their own beyond the global App and AppConfig,
 * which they read when the Task runs.
 */
package ru.privatix.giszkh2dev.repository

import android.net.Uri
import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.AppConfig
import ru.privatix.giszkh2dev.models.api.BindDeviceRequest
import ru.privatix.giszkh2dev.models.api.RestoreSessionRequest
import ru.privatix.giszkh2dev.models.api.RestoreSessionResponse
import ru.privatix.giszkh2dev.models.api.ServerScheduledWorksResponse
import ru.privatix.giszkh2dev.models.api.SessionResponse
import ru.privatix.giszkh2dev.models.api.WhoAmIResponse

/**
 * Each public method hands its private call to Task.e as a lambda, so App.getApi() is reached only
 * when that block is invoked.
 */
object SessionApiCalls {

    private fun callBindDevice(bindDeviceRequest: BindDeviceRequest) {
        App.getApi().bindDevice(bindDeviceRequest)
    }

    private fun callServerScheduledWorks(): ServerScheduledWorksResponse {
        return App.getApi().serverScheduledWorks
    }

    private fun callConfirmDevice(url: String) {
        // The link's path and query go to the server setting, as every other call does.
        val server = Uri.parse(AppConfig.serverUrl)
        // Only the scheme and authority (host, port and any user info) are replaced from the
        // server URL; the link's path, query and fragment are kept as they are.
        App.getApi().touchUrl(Uri.parse(url).buildUpon().scheme(server.scheme).encodedAuthority(server.encodedAuthority).build().toString())
    }

    /**
     * The count is nullable, and loadSessionCount passes it on as Task<Int?>, so callers must
     * handle a missing value.
     */
    private fun callSessionCount(): Int? {
        return App.getApi().getSessionSetting()
    }

    private fun callLoadSession(token: String): SessionResponse {
        return App.getApi().getSessionInfo(token)
    }

    private fun callLoadWhoAmI(): WhoAmIResponse {
        return App.getApi().getWhoAmI()
    }

    private fun callRestoreSession(
        userOid: String,
        deviceToken: String,
        oauthSessionGuid: String
    ): RestoreSessionResponse {
        // Arguments are positional, so userOid, deviceToken and oauthSessionGuid must stay in the
        // order the RestoreSessionRequest constructor expects.
        return App.getApi().restoreSession(
            RestoreSessionRequest(
                userOid,
                deviceToken,
                oauthSessionGuid
            )
        )
    }

    private fun callSendEmailConfirmationDevice() {
        App.getApi().confirmEmail()
    }

    /**
     * Completes with Unit once the bind call returns, so callers can only watch for success or
     * failure.
     */
    fun bindDevice(bindDeviceRequest: BindDeviceRequest) = Task.callInBackground {
        callBindDevice(bindDeviceRequest)
    }

    fun loadServerScheduledWorks(): Task<ServerScheduledWorksResponse> {
        return Task.callInBackground {
            callServerScheduledWorks()
        }
    }

    fun confirmDevice(url: String) = Task.callInBackground {
        callConfirmDevice(url)
    }

    fun loadSessionCount(): Task<Int?> {
        return Task.callInBackground {
            callSessionCount()
        }
    }

    /**
     * The token is passed unchanged to getSessionInfo with no blank check here, so an empty token
     * still reaches the server.
     */
    fun loadSession(token: String): Task<SessionResponse> {
        return Task.callInBackground {
            callLoadSession(token)
        }
    }

    fun loadWhoAmI(): Task<WhoAmIResponse> {
        return Task.callInBackground {
            callLoadWhoAmI()
        }
    }

    fun restoreSession(
        userOid: String,
        deviceToken: String,
        oauthSessionGuid: String
    ): Task<RestoreSessionResponse> {
        return Task.callInBackground {
            callRestoreSession(userOid, deviceToken, oauthSessionGuid)
        }
    }

    fun sendEmailConfirmationDevice() = Task.callInBackground {
        callSendEmailConfirmationDevice()
    }
}
