/*
 * Runs the sign-in screen. It opens the portal login page in a Custom Tab, takes the result back
 * as a deep link through onNewIntent, and then goes through a root check, session restore, device
 * binding, PIN or code screens and agreement checks before the dashboard opens. The activity
 * gathers device data and starts child screens, while AuthViewModel does the requests; each of its
 * LiveData outputs is observed in bindViewModelObservers and starts the next step.
 * onActivityResult continues the flow by request code. The mutable flags coordinate one-second
 * timers with incoming deep links, and session data is written to the App state object and to
 * UserDataStore.
 */
package ru.privatix.giszkh2dev.activities.authentication

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog

import java.io.IOException
import java.io.OutputStreamWriter
import java.util.UUID

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.AppConfig
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.RegistrationActivity
import ru.privatix.giszkh2dev.activities.UsersAgreementActivity
import ru.privatix.giszkh2dev.activities.authentication.login_code.AuthLoginCodeActivity
import ru.privatix.giszkh2dev.activities.authentication.register_code.AuthRegisterCodeActivity
import ru.privatix.giszkh2dev.crypto.RsaKeyManager
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.databinding.ActivityAuthBinding
import ru.privatix.giszkh2dev.models.BlockedUserData
import ru.privatix.giszkh2dev.models.User
import ru.privatix.giszkh2dev.models.api.WhoAmIResponse
import ru.privatix.giszkh2dev.receivers.NetworkStateReceiver
import ru.privatix.giszkh2dev.ui.getAndroidId
import ru.privatix.giszkh2dev.ui.isNetworkConnected
import ru.privatix.giszkh2dev.ui.logMessage
import ru.privatix.giszkh2dev.ui.logSilently
import ru.privatix.giszkh2dev.ui.showCodeNotFoundDialog
import ru.privatix.giszkh2dev.ui.showConfirmedDeviceDialog
import ru.privatix.giszkh2dev.ui.showDataNotConfirmedEmailDialog
import ru.privatix.giszkh2dev.ui.showMessageDialog
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice
import ru.privatix.giszkh2dev.ui.showNetworkErrorDialog
import ru.privatix.giszkh2dev.ui.showNotConfirmedDeviceDialog
import ru.privatix.giszkh2dev.ui.showNotConfirmedEmailDialog
import ru.privatix.giszkh2dev.ui.showReloadDialog
import ru.privatix.giszkh2dev.ui.showRootAccessDialog
import ru.privatix.giszkh2dev.ui.showSystemErrorDialog

class AuthActivity : BaseActivity(), NetworkStateReceiver.NetworkListener {
    companion object

    private val binding by viewBinding(ActivityAuthBinding::bind)

    private lateinit var viewModel: AuthViewModel
    /**
     * Holds a reference to this activity, so onDestroy detaches it before the activity goes away.
     */
    private val connectionErrorHandler = AuthWebViewReloader(this)

    /**
     * Registered in onResume and unregistered in onPause; the activity itself is passed as its
     * NetworkListener.
     */
    private var networkReceiver: NetworkStateReceiver? = null
    private var networkStateReceived = false
    /**
     * Guards scheduleDeeplinkTimer. A tab return (request 1003) with no deep link pending resets
     * it to false. Any deep link in onNewIntent sets it to true, and so does the timer itself, so
     * the timer restarts the flow only if no deep link came first.
     */
    private var needsReload = false
    private var networkUnavailable = false
    /**
     * Same guard for scheduleLogoutTimer: reset before each logout timer, set when the timer
     * fires, so the login page opens once per logout.
     */
    private var logoutHandled = false
    /**
     * True while a token login from a deep link is running. While it is set, a tab return
     * schedules no restart timer. loadLoginUrl clears it.
     */
    private var deeplinkPending = false
    /**
     * authType and cookieValue keep the last values given to authenticateWithCookies, so
     * resumeAuthFlow can replay them after the register-code screen returns OK; both stay empty
     * until then.
     */
    private var authType = ""
    private var cookieValue = ""
    private var lastRequestCode = 0

    private var intentHandled = false
    private var deeplinkHandler: Handler? = null
    /**
     * The dialog currently shown by showDialogOnUiThread. It is nulled on dismiss, so at most one
     * such dialog is up at a time.
     */
    private var activeDialog: MaterialDialog? = null
    /**
     * Logs out; used as the button action of the error and blocked-user dialogs.
     */
    private val reloadRunnable = Runnable { logOut("webViewReloaderRunnable") }

    /**
     * Builds the URL as webUrl + "/" + sessionValue and opens it in a tab. Clearing
     * deeplinkPending first lets the next tab return schedule the restart timer again.
     */
    fun loadLoginUrl(name: String) {
        deeplinkPending = false
        Log.d("1234", "load login url from $name")
        val url = AppConfig.webUrl + "/" + AppConfig.sessionValue
        logSilently("loadURL: $url")
        openCustomTab(url)
    }

    /**
     * Inflated without a parent because it becomes a dialog's custom view. The file name is
     * rendered underlined and bold through HTML, and tapping it offers to download the file by its
     * guid.
     */
    private fun buildBlockedUserView(text: String, fileName: String, fileGuid: String): View {
        val view = layoutInflater.inflate(R.layout.view_blocked_user, null)
        val errorContent = view.findViewById<TextView>(R.id.error_content)
        errorContent.text = text
        val errorDoc = view.findViewById<TextView>(R.id.error_doc)
        errorDoc.text = Html.fromHtml("<u><b><a>$fileName</a></b></u>")
        errorDoc.setOnClickListener {
            // The download is offered only when the permissions are already held. Otherwise they
            // are requested (request 1043) and the tap does nothing further here.
            if (PermissionHelper.requestMissing(this, PermissionHelper.getPermissions(), 1043)) {
                val message = getString(R.string.save_document_message)
                showMessageDialogWithChoice(
                    messageText = message,
                    positiveButtonTextResId = R.string.save,
                    negativeButtonTextResId = R.string.cancel,
                    positiveCallback = { viewModel.downloadFile("ppa", fileGuid, fileName) },
                    negativeCallback = null
                )
            }
        }
        return view
    }

    private fun triggerViewModelCheck() {
        viewModel.skipRootCheck()
    }

    /**
     * Does nothing when no userInfo has arrived yet. If the e-mail is confirmed and non-blank, the
     * dialog offers a session refresh or a device login. Otherwise it offers opening the portal,
     * which finishes this activity, or a device login.
     */
    private fun checkEmailConfirmation() {
        val userInfo = viewModel.userInfo.value
        if (userInfo != null) {
            if (userInfo.emailConfirmedSafe && !userInfo.userEmail.isNullOrBlank()) {
                showNotConfirmedDeviceDialog(userInfo.userEmailSafe, { requestSessionRefresh() }) {
                    submitDeviceLogin()
                }
                return
            }
            showDataNotConfirmedEmailDialog({ openPortal() }) {
                submitDeviceLogin()
            }
        }
    }

    /**
     * isRootAccessDenied returns true when su could not be started, so only then does the flow go
     * on; a device with root sees a dialog whose action asks the view model to skip the check.
     */
    private fun ensureDeviceSafe() {
        if (isRootAccessDenied()) {
            createUserSession()
        } else {
            showRootAccessDialog { triggerViewModelCheck() }
        }
    }

    private fun forwardToViewModel(url: String) {
        viewModel.checkUrl(url)
    }

    /**
     * Needs both a stored PIN and a key pair. The device is marked confirmed in App state and the
     * session is restored with confirmed = true; if the restore fails, the login code screen opens
     * (request 1000). Without the stored data the user is logged out.
     */
    private fun createUserSession() {
        if (isPinAndKeysSaved()) {
            App.getStateOrNew().deviceConfirmedSafe = true
            createSession(true) { success: Boolean ->
                if (!success) openLoginCodeScreen()
            }
        } else logOut("createUserSession")
    }

    /**
     * Each call stores the cookie and replaces sessionGuid with a new random, lower-cased UUID, so
     * every authentication gets a fresh guid.
     */
    private fun storeAuthSession(cookie: String) {
        App.getStateOrNew().setAuthCookie(cookie)
        val state = App.getStateOrNew()
        val sessionGuid = UUID.randomUUID().toString().lowercase()
        state.sessionGuid = sessionGuid
    }

    private fun openLoginCodeScreen() {
        startActivityForResult(Intent(this, AuthLoginCodeActivity::class.java), 1000)
    }

    /**
     * The extra is read from the activity's current intent, which onNewIntent here does not
     * replace. With a PIN and keys stored, the device logs in. With no URL, device data is sent
     * for binding. With a URL, the view model checks it and checkResult answers.
     */
    private fun handleConfirmedDeviceUrl() {
        val confirmedUrl = intent.getStringExtra("URL_CONFIRMED_DEVICE")
        if (isPinAndKeysSaved()) {
            submitDeviceLogin()
        } else {
            if (confirmedUrl.isNullOrBlank()) {
                sendDeviceInfo()
                return
            }
            if (!confirmedUrl.isNullOrBlank()) {
                forwardToViewModel(confirmedUrl)
            }
        }
    }

    /**
     * Request 1002: RESULT_OK sends device info, RESULT_CANCELED logs out.
     */
    private fun openRegistrationScreen() {
        startActivityForResult(Intent(this, RegistrationActivity::class.java), 1002)
    }

    /**
     * Request 1001: RESULT_OK calls resumeAuthFlow.
     */
    private fun openRegisterCodeScreen() {
        startActivityForResult(Intent(this, AuthRegisterCodeActivity::class.java), 1001)
    }

    /**
     * Opens the agreement screen in update mode, not as part of registration, and finishes this
     * activity.
     */
    private fun openUsersAgreement() {
        startActivity(
            Intent(this, UsersAgreementActivity::class.java)
                .putExtra("IS_UPDATE_USERS_AGREEMENT", true)
                .putExtra("SIGN_REGISTRATION", false)
        )
        finish()
    }

    /**
     * Opens the portal root in an external browser and finishes this activity.
     */
    private fun openPortal() {
        val uri = Uri.parse(AppConfig.webUrl + "/")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
        finish()
    }

    /**
     * If the register-code screen left a PIN and keys behind, the saved auth type and cookie are
     * routed again; otherwise the device login is sent directly.
     */
    private fun resumeAuthFlow() {
        if (isPinAndKeysSaved()) {
            authenticateWithCookies(authType, cookieValue)
        } else {
            submitDeviceLogin()
        }
    }

    /**
     * Пытается выполнить su.
     * @return true, если su запустить не удалось (root-доступа нет)
     */
    private fun isRootAccessDenied(): Boolean {
        var process: Process? = null
        // Only an IOException counts as no root. If su starts at all, the method reports root,
        // whatever the shell then does with "exit".
        return try {
            process = Runtime.getRuntime().exec(arrayOf("su", "-c"))
            val os = OutputStreamWriter(process?.outputStream)
            os.write("exit")
            os.flush()
            logMessage("Device has root access")
            false
        } catch (e: IOException) {
            logMessage("${e.message}")
            true
        } finally {
            // Runs on every path, so the su process never outlives the check.
            process?.destroy()
        }
    }

    /**
     * Проверка, что пин код сохранен и РСА ключи.
     * @return если значения сохранены - true
     */
    private fun isPinAndKeysSaved(): Boolean {
        Log.d("12345", "DataUserStoreService.hasSavedPinCode(this) = ${UserDataStore.hasPinCode(this)}")
        Log.d("12345", "EncryptionService(this).hasKeys() = ${RsaKeyManager(this).hasKeyPair()}")
        // Both must be present: a PIN with no key pair, or keys with no PIN, counts as not saved.
        return UserDataStore.hasPinCode(this) && RsaKeyManager(this).hasKeyPair()
    }

    /**
     * Each observer maps one view model output to the next step. Most ignore null or false values,
     * so a cleared value triggers nothing.
     */
    private fun bindViewModelObservers() {
        viewModel.checkResult.observe(this) {
            // 1 shows the confirmed-device dialog with the OS release and device name, 0 shows the
            // code-not-found dialog, and any other value is ignored. Both dialogs end by sending
            // device info.
            if (it == 1) {
                val deviceName = Settings.Global.getString(contentResolver, "device_name") ?: ""
                showConfirmedDeviceDialog("Android ${Build.VERSION.RELEASE} $deviceName") {
                    sendDeviceInfo()
                }
            } else if (it == 0) {
                showCodeNotFoundDialog { sendDeviceInfo() }
            }
        }
        viewModel.userInfo.observe(this) { response ->
            if (response != null) {
                // Stored PIN and keys plus a confirmed device lead to a device login. A confirmed
                // device without them goes to the register-code screen (1001), whose OK result
                // resumes the flow. An unconfirmed device gets the e-mail dialogs.
                if (isPinAndKeysSaved() && response.deviceConfirmedSafe) {
                    submitDeviceLogin()
                } else if (response.deviceConfirmedSafe) {
                    App.getStateOrNew().deviceConfirmedSafe = true
                    openRegisterCodeScreen()
                } else {
                    checkEmailConfirmation()
                }
            }
        }
        // A new session from the view model goes through the same cookie handling as a tab result.
        viewModel.authSession.observe(this) { model ->
            if (model != null) {
                authenticateWithCookies(model.authType, model.cookie)
            }
        }
        viewModel.authFailed.observe(this) {
            if (it) {
                showSystemErrorDialog { logOut("caughtServerError") }
            }
        }
        viewModel.tokenMissing.observe(this) {
            if (it) {
                val message = getString(R.string.auth_invalid_credentials)
                showMessageDialog(message = message, buttonTextResId = R.string.back_to_auth) {
                    logOut("caughtRestoreSessionError")
                }
            }
        }
        viewModel.authSuccess.observe(this) {
            if (it) {
                val email = viewModel.userInfo.value?.userEmailSafe ?: ""
                showNotConfirmedEmailDialog(email) { submitDeviceLogin() }
            }
        }
        viewModel.reloadRequested.observe(this) {
            if (it) {
                finish()
            }
        }
        // Opens the scheduled-works screen with the response and leaves this screen.
        viewModel.scheduledWorks.observe(this) { response ->
            if (response != null) {
                openScheduledWorks(response)
                finish()
            }
        }
        // The reload wipes stored user data and App state before opening the login page again.
        viewModel.hasAcquiringAgreement.observe(this) {
            if (it) {
                showReloadDialog { reloadApp() }
            }
        }
        viewModel.networkErrorFlag.observe(this) {
            if (it) {
                showSystemErrorDialog { loadLoginUrl("showAuthorizationMessage") }
            }
        }
        viewModel.appReloadRequested.observe(this) {
            if (it) {
                reloadApp()
            }
        }
        viewModel.hasAgreementDetails.observe(this) {
            if (it) {
                showErrorDialog(R.string.error_check_users_agreement, R.string.common_close, reloadRunnable)
            }
        }
        viewModel.serverErrorFlag.observe(this) {
            if (it) {
                showErrorDialog(R.string.auth_invalid_credentials, R.string.common_close, reloadRunnable)
            }
        }
        viewModel.authRequiredFlag.observe(this) {
            // the first "no error" value is skipped, later ones mean the server could not be reached
            if (!it && networkStateReceived) {
                showServerErrorDialog()
            }
            if (it && !isNetworkConnected()) {
                showNetworkErrorDialog { }
            }
            networkStateReceived = true
        }
        viewModel.agreementRequested.observe(this) {
            if (it) {
                openRegistrationScreen()
            }
        }
        // Makes sure App state exists even when the agreement is null; a non-null agreement is
        // then stored in it.
        viewModel.acquiringAgreement.observe(this) { agreement ->
            if (App.getStateOrNull() == null) App.resetState()
            if (agreement != null) {
                App.getStateOrNew().acquiringAgreement = agreement
            }
        }
        // The signed flag is stored first. Signed users go to the dashboard, others to the
        // agreement screen; both paths finish this activity.
        viewModel.agreementInformation.observe(this) { response ->
            if (response != null) {
                App.getStateOrNew().isSignAgreement = response.signedSafe
                if (response.signedSafe) {
                    openDashboard()
                } else {
                    Log.d("122222222211", "goToUserAgreementScreen from viewModel.agreementInformationResponse")
                    openUsersAgreement()
                }
            }
        }
        viewModel.redirectUri.observe(this) { uri ->
            if (uri != null) {
                Toast.makeText(
                    this,
                    getString(R.string.download_success, uri.toString()),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Copies the user fields into App state. Executive users go straight to the dashboard. For
        // everyone else only the offline-session data is saved or cleared, and no screen is opened
        // here.
        viewModel.whoAmI.observe(this) { response ->
            if (response != null) {
                App.getStateOrNew().setUser(response.user)
                App.getStateOrNew().userGuid = response.userGuid
                App.getStateOrNew().esia = response.esia
                App.getStateOrNew().userEmail = response.userEmail
                if (App.getStateOrNew().user == User.EXECUTIVE) {
                    openDashboard()
                } else {
                    storeOfflineSession(response)
                }
            }
        }
        // Only positive values are stored as the session duration; zero or negative values are
        // ignored.
        viewModel.retryCount.observe(this) { duration ->
            Log.d("11112222", "new SessionDuration $duration")
            if (duration > 0) {
                Log.d("11112222", "setSessionDuration $duration")
                App
                    .getStateOrNew()
                    .setSessionDuration(duration)
            }
        }
        viewModel.pendingMessage.observe(this) { url ->
            if (url != null) {
                openCustomTab(url)
            }
        }
        viewModel.agreementSaved.observe(this) {
            if (it) {
                viewModel.clearSession()
            }
        }
        // A bound device goes on to whoAmI, whose answer decides between the PIN set-up and the
        // confirmation dialogs.
        viewModel.pinSetRequested.observe(this) {
            if (it) viewModel.loadWhoAmI()
        }
        // No confirmation e-mail could be sent: the user is not registered yet, so the data the
        // registration screen shows is loaded first (then agreementRequested opens it).
        viewModel.requestFailed.observe(this) {
            if (it) viewModel.loadAgreements()
        }
        // The token is sent as a query parameter with entryPoint=mobile on the restore URL.
        viewModel.userToken.observe(this) { token ->
            if (token != null) {
                openCustomTab(AppConfig.webUrl + "/auth/restore?token=$token&entryPoint=mobile")
            }
        }
    }

    private fun openDashboard() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }

    /**
     * An allowed offline session stores the user oid ("" when esia is null) and the OAuth session
     * guid, which createSession reads later; otherwise all stored user data is cleared.
     */
    private fun storeOfflineSession(response: WhoAmIResponse) {
        if (response.offlineSessionSafe) {
            UserDataStore.saveUserOid(applicationContext, response.esia?.userOid ?: "")
            UserDataStore.saveOathSessionGuid(applicationContext, response.oauthSessionGuidSafe)
        } else {
            UserDataStore.clearAll(this)
        }
    }

    private fun requestSessionRefresh() {
        viewModel.requestReload()
    }

    /**
     * Clears stored data and App state before opening the login page, so the next flow starts from
     * scratch.
     */
    private fun reloadApp() {
        Log.d("12345", "reload")
        UserDataStore.clearAll(this)
        App.resetState()
        loadLoginUrl("reload")
    }

    @SuppressLint("InflateParams")
    fun showBlockedDialog(
        data: BlockedUserData,
        btnTextResId: Int,
        method: Runnable?
    ) {
        // The dialog cannot be cancelled; its only button runs method, which may be null. The body
        // is picked in order: a view for a nested attachment (null name or guid become ""), then a
        // view for top-level fileGuid and fileName when both are set, then plain message text.
        val blockedUserDetails = data.details
        val dialogBuilder = MaterialDialog.Builder(this)
            .title(R.string.common_message)
            .cancelable(false)
            .positiveText(btnTextResId)
            .positiveColorRes(R.color.primary)
            .onPositive { _, _ -> method?.run() }

        when {
            blockedUserDetails?.attachment != null -> {
                val view = buildBlockedUserView(
                    blockedUserDetails.msg ?: "",
                    blockedUserDetails.attachment.fileName ?: "",
                    blockedUserDetails.attachment.fileGuid ?: ""
                )
                dialogBuilder.customView(view, true)
            }

            blockedUserDetails?.fileGuid != null && blockedUserDetails.fileName != null -> {
                val view = buildBlockedUserView(
                    blockedUserDetails.msg ?: "",
                    blockedUserDetails.fileName,
                    blockedUserDetails.fileGuid
                )
                dialogBuilder.customView(view, true)
            }

            else -> dialogBuilder.content(blockedUserDetails?.msg ?: "")
        }

        dialogBuilder.build().show()
    }

    private fun showBlockedUserError(errorMsg: String) {
        // Any exception while parsing errorMsg as JSON falls back to a BlockedUserData holding
        // only the generic blocked-user message.
        val blockedUser: BlockedUserData = try {
            App.getGson().fromJson(errorMsg, BlockedUserData::class.java)
        } catch (e: Exception) {
            val message = getString(R.string.blocked_user_message_062)
            logSilently("Error parsing blocked data: $errorMsg")
            BlockedUserData(message)
        }

        showBlockedDialog(blockedUser, R.string.common_close, reloadRunnable)
    }

    private fun showErrorDialog(contentResId: Int, buttonTextResId: Int, callback: Runnable) {
        val content = getString(contentResId)
        val buttonText = getString(buttonTextResId)

        showDialogOnUiThread(content, buttonText, callback)
    }

    private fun showDialogOnUiThread(content: String, buttonText: String, callback: Runnable) {
        // Can be called from any thread. While one dialog is showing, a later request is dropped:
        // if serverErrorFlag and hasAgreementDetails both fire, only the first dialog appears.
        runOnUiThread {
            if (activeDialog?.isShowing == true) return@runOnUiThread

            activeDialog = MaterialDialog.Builder(this)
                .title(getString(R.string.common_message))
                .content(content)
                .positiveText(buttonText)
                .positiveColorRes(R.color.primary)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        callback.run()
                    }
                })
                .cancelable(false)
                .show()

            // Set after show, so activeDialog only clears when the user dismisses it.
            activeDialog?.setOnDismissListener {
                activeDialog = null
            }
        }
    }

    /**
     * Its Refresh button hands the reload to connectionErrorHandler instead of logging out.
     */
    private fun showServerErrorDialog() =
        showErrorDialog(R.string.auth_server_error, R.string.common_refresh) {
            connectionErrorHandler.reload("showErrorServerConnectionMessage")
        }

    /**
     * Collects the same device data as submitDeviceLogin, with a null release or device name
     * becoming "", but asks the view model only to bind the device.
     */
    private fun sendDeviceInfo() {
        val deviceIMEI = getAndroidId()
        val androidVersion = "Android ${Build.VERSION.RELEASE.orEmpty()}"
        val deviceModel = Build.MODEL.orEmpty()
        val deviceName = Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME)
            .orEmpty()
        viewModel.bindDevice(deviceIMEI, androidVersion, deviceModel, deviceName)
    }

    /**
     * Same data as sendDeviceInfo, passed to bindDeviceAndCheck instead.
     */
    private fun submitDeviceLogin() {
        val deviceIMEI = getAndroidId()
        val androidVersion = "Android ${Build.VERSION.RELEASE.orEmpty()}"
        val deviceModel = Build.MODEL.orEmpty()
        val deviceName = Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME)
            .orEmpty()
        viewModel.bindDeviceAndCheck(deviceIMEI, androidVersion, deviceModel, deviceName)
    }

    /**
     * One second after a tab returns, the flow restarts unless a deep link set needsReload
     * meanwhile. The handler is not stored, so this timer cannot be cancelled.
     */
    private fun scheduleDeeplinkTimer() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!needsReload) {
                needsReload = true

                startAuthFlow()
            }
        }, 1000)
    }

    private fun openRegistrationFlow() {
        viewModel.checkAuthState()
    }

    /**
     * Cancels any earlier logout timer before posting a new one, so repeated logout signals open
     * the login page only once, one second after the last signal.
     */
    private fun scheduleLogoutTimer() {
        deeplinkHandler?.removeCallbacksAndMessages(null)
        deeplinkHandler = Handler(Looper.getMainLooper())
        deeplinkHandler?.postDelayed({
            if (!logoutHandled) {
                logoutHandled = true

                loadLoginUrl("startCheckDeeplinkTimerAfterLogout")
            }
        }, 1000)
    }

    /**
     * Started by onCreate, by the tab-return timer and by a network that comes back.
     */
    private fun startAuthFlow() {
        ensureDeviceSafe()
    }

    private fun openCustomTab(customTabsIntent: CustomTabsIntent, uri: Uri) {
        // Chrome is forced when available. Request 1003 makes the tab's return reach
        // onActivityResult, and a failed launch is only logged.
        if (isChromeAvailable()) {
            customTabsIntent.intent.setPackage("com.android.chrome")
        }
        customTabsIntent.intent.data = uri
        try {
            startActivityForResult(customTabsIntent.intent, 1003)
        } catch (th: Throwable) {
            Log.d("123456789", "BROWSER NOT SUPPORTED CUSTOM CHROME TUBS")
        }
    }

    private fun openCustomTab(url: String) {
        // Only the part before '?' is logged, so a query such as the restore token stays out of
        // the log.
        Log.d("12345", "LOAD URL = ${url.substringBefore('?')}")

        val customIntent: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(this, R.color.appeal_not_seen_color))
            .setInstantAppsEnabled(false)
            .setUrlBarHidingEnabled(false)
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)

        val customTabsIntent = customIntent.build()
        val uri = Uri.parse(url)

        openCustomTab(customTabsIntent, uri)
    }

    /**
     * The raw values are kept for resumeAuthFlow. The cookie is cut down to AppConfig.cookieNames,
     * and the filtered cookie is stored as the download and auth cookie before routing, so later
     * steps see it.
     */
    private fun authenticateWithCookies(type: String, cookie: String) {
        cookieValue = cookie
        authType = type
        val filteredCookie = viewModel.filterCookies(cookie, AppConfig.cookieNames.asList())

        logSilently("Filtered cookies length: ${filteredCookie.length}")

        App.getStateOrNew().downloadCookie = filteredCookie
        storeAuthSession(filteredCookie)
        routeByAuthType(type, filteredCookie)
    }

    /**
     * 1000 with 12 restores an unconfirmed session and ignores its outcome. 1000 with 11 logs out.
     * 1001 with RESULT_OK resumes. 1002 with RESULT_OK binds the device and with RESULT_CANCELED
     * logs out. 1003 arms the restart timer unless a deep link is pending, and 1006 arms the
     * logout timer. Everything else, e.g. 1001 with RESULT_CANCELED, goes to super and closes the
     * task.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.d("12345", "onActivityResult requestCode = $requestCode, resultCode = $resultCode, intentData = ${this.intent?.data}")
        lastRequestCode = requestCode

        when {
            requestCode == 1000 && 12 == resultCode -> {
                createSession { }
            }

            requestCode == 1000 && 11 == resultCode -> {
                logOut("onActivityResult AuthActivity")
            }

            requestCode == 1001 && RESULT_OK == resultCode -> {
                resumeAuthFlow()
            }

            requestCode == 1002 && RESULT_OK == resultCode -> {
                sendDeviceInfo()
            }

            requestCode == 1002 && resultCode == RESULT_CANCELED -> {
                logOut("onActivityResult REQUEST_USER_REGISTER")
            }

            requestCode == 1003 -> {
                if (!deeplinkPending) {
                    needsReload = false

                    scheduleDeeplinkTimer()
                }
            }

            requestCode == 1006 -> {
                logoutHandled = false
                scheduleLogoutTimer()
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, intent)
                finishAffinity()
            }
        }
    }

    /**
     * Observers are bound before startAuthFlow, so the flow's first results already have a
     * handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        networkReceiver = NetworkStateReceiver(this)
        viewModel = ViewModelProviders.of(this).get(AuthViewModel::class.java)
        setContentView(R.layout.activity_auth)
        bindViewModelObservers()
        startAuthFlow()
    }

    override fun onDestroy() {
        connectionErrorHandler.detach()
        super.onDestroy()
    }

    /**
     * A logged-out marker only arms the logout timer. An errorMsg with goTo=error shows the
     * blocked-user dialog. A token with goTo starts a token login and marks a deep link pending.
     * Anything else asks for a reload. Any URI data sets needsReload first, so a pending
     * tab-return timer does not restart the flow.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d("123456", "onNewIntent ${intent?.data?.path} ${intent?.getStringExtra("123098")}")
        intentHandled = false
        if (intent?.getStringExtra("123098") == "loggedOut") {
            logoutHandled = false
            scheduleLogoutTimer()
            return
        }

        val token = intent?.data?.getQueryParameter("token")
        val goTo = intent?.data?.getQueryParameter("goTo")
        val errorMsg = intent?.data?.getQueryParameter("errorMsg")

        if (intent?.data != null) {
            needsReload = true
        }

        if (!errorMsg.isNullOrEmpty() && goTo == "error") {
            showBlockedUserError(errorMsg)
            return
        }

        if (!token.isNullOrEmpty() && !goTo.isNullOrEmpty()) {
            deeplinkPending = true
            viewModel.loginWithToken(token, goTo)
        } else connectionErrorHandler.reload("onNewIntent token and goTo are null")
    }

    override fun onPause() {
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // activity is in front.
        networkReceiver?.let { unregisterReceiver(it) }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        networkReceiver?.let {
            val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            registerReceiver(it, intentFilter)
        }
    }

    /**
     * Sends the device id with the stored user oid and OAuth session guid; the callback gets
     * whether the restore worked.
     */
    private fun createSession(confirmed: Boolean = false, function: (Boolean) -> Unit) {
        val userIMEI = getAndroidId()
        val userOid = UserDataStore.getUserOid(this)
        val oauthSessionGuid = UserDataStore.getOathSessionGuid(this)
        viewModel.restoreSession(userOid, userIMEI, oauthSessionGuid, confirmed) { function(it) }
    }

    override fun onNetworkUnavailable() {
        networkUnavailable = true
        Log.d("123400", "networkUnavailable")
    }

    override fun onNetworkAvailable() {
        Log.d("123400", "networkAvailable")
        // The flow restarts only when the network goes from unavailable to available; an available
        // callback without a loss before it does nothing.
        if (networkUnavailable) {
            networkUnavailable = false
            startAuthFlow()
        }
    }

    private fun routeByAuthType(type: String, cookie: String) {
        // Matches by substring, first match wins. Citizen or organization types need a non-blank
        // cookie. A registration type checks the auth state, and the portal's 404 address offers a
        // reload. Anything else, such as a citizen type with a blank cookie, does nothing.
        if (type.contains("citizen-cabinet") && cookie.isNotBlank()) {
            handleConfirmedDeviceUrl()
        } else if (type.contains("organization-cabinet") && cookie.isNotBlank()) {
            submitDeviceLogin()
        } else if (type.contains("registration")) {
            openRegistrationFlow()
        } else if (type.contains("my.dom.gosuslugi.ru/404")) {
            showReloadDialog {
                connectionErrorHandler.reload("analyzeContentUrl")
            }
        }
    }
}
