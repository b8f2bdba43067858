/*
 * Provides a shared base screen that runs Bolts tasks behind a loading indicator, routes their
 * results and errors, shows message and confirm dialogs, and watches the user session. loadAsync
 * and its variants show the indicator only for unfinished tasks and then call executeTask.
 * executeTask passes the task through withScheduledWorksStatus, dispatches the outcome on the UI
 * thread to a ResponseCallback or to the shared error handling, and finally restarts TimerService.
 * onResume registers two local broadcast receivers for session expiry, which onPause removes, and
 * confirms a device when the launching intent carries data. logout and onSessionExpired unregister
 * the device token, open AuthActivity and finish the task's activities, while onDestroy cancels
 * the token that gates pending result delivery.
 */
package ru.privatix.giszkh2dev.activities

import android.app.Dialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import bolts.AggregateException
import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Continuation
import bolts.Task
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Locale
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.AppConfig
import ru.privatix.giszkh2dev.CrashReportHandler
import ru.privatix.giszkh2dev.activities.authentication.AuthActivity
import ru.privatix.giszkh2dev.activities.authentication.UserDataStore
import ru.privatix.giszkh2dev.dashboard.LocaleContextHelper
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.LoadingIndicator
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.ServerScheduledWorksResponse
import ru.privatix.giszkh2dev.repository.getInstanceId
import ru.privatix.giszkh2dev.repository.unregisterDevice
import ru.privatix.giszkh2dev.repository.SessionApiCalls
import ru.privatix.giszkh2dev.services.TimerService
import ru.privatix.giszkh2dev.ui.showCodeNotFoundDialog
import ru.privatix.giszkh2dev.ui.showConfirmedDeviceDialog
import ru.privatix.giszkh2dev.utils.FileUtils
import ru.privatix.giszkh2dev.utils.TaskErrorClassifier

/**
 * Subclasses must let onCreate run before calling loadAsync. Until then loadingIndicator is null,
 * and the null-safe calls quietly skip showing and dismissing it.
 */
abstract class BaseActivity : androidx.appcompat.app.AppCompatActivity() {
    private var initialized = false
    /**
     * Created in onCreate. Subclasses can read it but cannot replace it, because the setter is
     * private.
     */
    protected var loadingIndicator: LoadingIndicator? = null
        private set
    /**
     * Holds only the dialog built by showNetworkErrorDialog, so dismissDialog can close it.
     * Message and confirm dialogs are never stored here.
     */
    private var currentDialog: Dialog? = null
    /**
     * There is one source per activity instance. Once onDestroy cancels it, it stays cancelled, so
     * result handling in every later executeTask on this instance is skipped.
     */
    private val cancellationTokenSource = CancellationTokenSource()
    /**
     * Filled from resources in onCreate and stays null before that.
     */
    protected var noDataText: String? = null
        private set
    /**
     * When false, showNetworkErrorDialog shows nothing, but checkNetworkAndLoad and
     * handleLoadError still call onNetworkError.
     */
    protected var showNetworkErrors = true

    /**
     * Formats the expiry text with the session length in minutes from app state. onSessionExpired
     * runs only when that non-cancelable dialog is dismissed, so the user sees the message before
     * the session ends.
     */
    private val sessionExpiredReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val sessionExpiredMessageText = getString(R.string.common_session_expired, App.getStateOrNew().sessionDurationInMinutes.toString())
            showMessageString(sessionExpiredMessageText, R.string.common_close) {
                onSessionExpired()
            }
        }
    }
    /**
     * Handles the second timer action by ending the session at once, with no dialog in between.
     */
    private val timerFinishedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onSessionExpired()
        }
    }

    /**
     * Hook that runs right after a network error dialog is requested. The default does nothing.
     */
    protected open fun onNetworkError(){

    }
    /**
     * Runs after either device-confirmation dialog closes, so subclasses can reload whether the
     * confirmation succeeded or failed.
     */
    protected open fun onSessionRestored(){

    }

    protected val cancellationToken: CancellationToken
        get() = cancellationTokenSource.token

    /**
     * The intent is pinned to the named browser package only when isChromeAvailable passes;
     * otherwise the system picks a handler. setFlags replaces any flags already on the intent
     * before CLEAR_TOP is added. A launch exception is only logged, so the user sees nothing on
     * screen.
     */
    private fun openCustomTab(customTabIntent: CustomTabsIntent, uri: Uri) {
        Log.d("1234567","openCustomTab OPEN_URI"+uri)

        if (isChromeAvailable()) {
            customTabIntent.intent.setPackage("com.android.chrome")
        }
        customTabIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        customTabIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        customTabIntent.intent.setData(uri)
        try {
            startActivityForResult(customTabIntent.intent, 1006)
        } catch (ex: Throwable) {
            Log.d("123456789", "BROWSER NOT SUPPORTED CUSTOM CHROME TUBS")
            Log.d("123456789", ex.toString())
            Log.d("123456789", ex.message ?: "")
        }
    }

    /**
     * Builds a tab with sharing off and the address bar kept visible. The URL is AppConfig.webUrl
     * and LOGOUT_WEB joined by one slash. No local data is cleared here.
     */
    private fun openLogoutWebPage() {
            val builder = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.appeal_not_seen_color))
                .setInstantAppsEnabled(false)
                .setUrlBarHidingEnabled(false)
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            val customIntent = builder.build()
            val uri = Uri.parse(AppConfig.webUrl + "/" + AppConfig.LOGOUT_WEB)
            openCustomTab(customIntent, uri)
    }

    /**
     * Sends the whole intent data URI string to confirmDevice. onStart clears intent.data after
     * the result has been handled, so the next onResume finds an empty intentDataString and does
     * not confirm again. On paths where executeTask returns before reaching the callback, the data
     * is kept.
     */
    private fun loadDataFromIntent() {
        loadAsync(
                SessionApiCalls.confirmDevice(intentDataString),
                object : ResponseCallback<Unit>() {
                    override fun onStart() {
                        intent.data = null
                    }

                    // Returning true tells executeTask to skip handleLoadError, so only the
                    // code-not-found dialog appears.
                    override fun handleError(error: ApiException): Boolean {
                        showCodeNotFoundDialog {
                            onSessionRestored()
                        }
                        return true
                    }

                    override fun onSuccess(t: Unit) {
                        // Builds a label from the OS release and the global device_name setting,
                        // for example "Android 13 MyPhone". If that setting is absent, string
                        // concatenation inserts "null" in place of the name.
                        val deviceId = ("Android " + Build.VERSION.RELEASE + " " + Settings.Global.getString(contentResolver, "device_name"))
                        showConfirmedDeviceDialog(deviceId) {
                            onSessionRestored()
                        }
                    }
                })
    }

    /**
     * Reports only the offline case and loads nothing itself. Subclasses override it to add their
     * loading, and it runs on every resume through startSessionMonitoring.
     */
    protected open fun checkNetworkAndLoad() {
        if (!FileUtils.isNetworkAvailable(this)) {
            showNetworkErrorDialog()
            onNetworkError()
        }
    }

    /**
     * The indicator is requested only while the task is still running. A scheduled-works response
     * finishes this screen.
     */
    protected fun <T> loadAsync(task: Task<T>, callback: ResponseCallback<T>?) {
        loadAsyncWithDialog(task, callback, !task.isCompleted, true)
    }

    @JvmOverloads
    protected fun <T> loadAsyncWithDialog(task: Task<T>, callback: ResponseCallback<T>?, showLoadingIndicator: Boolean, autoFinishOnScheduledWorks: Boolean = true) {
        // Recomputed because callers can also reach loadAsyncWithDialog directly. A task that has
        // already finished never flashes the indicator, and executeTask gets the same flag so it
        // dismisses only an indicator that was actually shown.
        val showLoadingIndicator = !task.isCompleted && showLoadingIndicator
        if (showLoadingIndicator) {
            loadingIndicator?.show()
        }
        executeTask(task, callback, showLoadingIndicator, autoFinishOnScheduledWorks)
    }

    @JvmOverloads
    protected fun <T> loadAsyncWithoutDialog(task: Task<T>, callback: ResponseCallback<T>?, autoFinishOnScheduledWorks: Boolean = true) {
        // Passes false, so no indicator is shown even for a task that is still running.
        loadAsyncWithDialog(task, callback, false, autoFinishOnScheduledWorks)
    }

    /**
     * Runs from each onResume. The receivers go on the app-wide local broadcast manager and are
     * removed in onPause, so expiry is handled only while this screen is in the foreground.
     */
    open fun startSessionMonitoring() {
        checkNetworkAndLoad()
        LocalBroadcastManager.getInstance(App.requireApp())
            .registerReceiver(sessionExpiredReceiver, IntentFilter("local:TimerService.BROADCAST_FINISH_SESSION_TIMER"))
        LocalBroadcastManager.getInstance(App.requireApp())
            .registerReceiver(timerFinishedReceiver, IntentFilter("local:TimerService.BROADCAST_FINISH_DISPLAYING_TIMER_DIALOG"))
        if (intentDataString.isNotEmpty()) {
            loadDataFromIntent()
        }
    }


    /**
     * Only opens the web logout page through logOut. It neither clears local data nor starts
     * AuthActivity; the from tag is used only for logging.
     */
    protected fun openAuthorizationScreen(from:String) {
        Log.d("12345678","openAuthorizationScreen from "+from)
        logOut("openAuthorizationScreen")
    }

    /**
     * When the error carries a code, String.format inserts it into the message. A null error or a
     * null code falls back to the generic message.
     */
    fun showSystemError(error: ApiException?) {
        if (error?.code != null) {
            val messageText = getString(R.string.common_system_error_with_code)
            showMessageString(String.format(messageText, error.code), R.string.common_close)
        } else {
            showMessageRes(R.string.common_system_error_message_c_004, R.string.common_close)
        }
    }

    /**
     * executeTask passes its autoFinishOnScheduledWorks flag as showOnInternalServer, so callers
     * that pass false see no dialog for ERROR_INTERNAL_SERVER. Unknown codes go to showSystemError
     * together with the exception.
     */
    protected fun handleLoadError(error: ApiException?, errorCode: String, showOnInternalServer: Boolean) {
        when (errorCode) {
            "ERROR_NETWORK" -> {
                showNetworkErrorDialog()
                onNetworkError()
            }
            "ERROR_INTERNAL_SERVER" -> {
                if (showOnInternalServer) {
                    showMessageRes(R.string.common_system_error_message_c_004, R.string.common_close)
                }
            }
            "ERROR_BAD_REQUEST" -> {
                showMessageRes(R.string.common_system_error_message_c_004, R.string.common_close)
            }
            else -> {
                showSystemError(error)
            }
        }
    }

    /**
     * The dialog is not cancelable, so the listener runs only after the button closes it.
     */
    protected fun showMessageRes(messageId: Int, buttonCaptionId: Int, clickListener: Runnable? = null) {
        showMessageDialog(getString(messageId), buttonCaptionId, false, clickListener)
    }

    /**
     * This is the only message variant that can be cancelled, and it has no listener.
     */
    protected fun showMessageText(messageText: CharSequence?, buttonCaptionId: Int) {
        showMessageDialog(messageText, buttonCaptionId, true, null)
    }

    /**
     * Wraps the base context before super so every resource lookup in the activity uses the ru-RU
     * locale, whatever the device locale is.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextHelper.withLocale(newBase, Locale("ru", "RU")))
    }

    protected fun showMessageNoCancel(messageText: CharSequence?, buttonCaptionId: Int, clickListener: Runnable?) {
        showMessageDialog(messageText, buttonCaptionId, false, clickListener)
    }

    /**
     * The listener is attached to dismissal, not to the button. It therefore runs however the
     * dialog closes, including back or an outside tap when the dialog is cancelable. Null text
     * becomes empty content.
     */
    protected fun showMessageDialog(messageText: CharSequence?, buttonCaptionId: Int, cancelable: Boolean, clickListener: Runnable?) {
        val builder = MaterialDialog.Builder(this)
                .positiveColorRes(R.color.primary)
                .title(R.string.common_message)
                .content(messageText ?: "")
                .cancelable(cancelable)
                .positiveText(buttonCaptionId)
                .dismissListener { dialog ->
                    if (clickListener != null) {
                        clickListener.run()
                    }
                }
        val dialog = builder.build()
        dialog.show()

    }

    protected fun showMessageString(messageText: String, buttonCaptionId: Int, clickListener: Runnable? = null) {
        showMessageDialog(messageText, buttonCaptionId, false, clickListener)
    }

    protected fun <T> executeTask(task: Task<T>, callback: ResponseCallback<T>?, showLoadingIndicator: Boolean, autoFinishOnScheduledWorks: Boolean) {
        // Pending works are checked first. If the server reports them, the activity opens that
        // screen, finishes when autoFinishOnScheduledWorks is set, and the callback is never
        // called. This continuation runs on the UI thread and is bound to cancellationToken, so it
        // is skipped once onDestroy has cancelled the source.
        withScheduledWorksStatus(task)
            .continueWith(Continuation<Pair<ServerScheduledWorksResponse?, Task<T>>, Void?> { lastTask ->
                val scheduledWorks = lastTask.result.first
                if (scheduledWorks != null) {
                    openScheduledWorks(scheduledWorks)
                    if (autoFinishOnScheduledWorks) {
                        this@BaseActivity.finish()
                    }
                    return@Continuation null
                }
                val resultTask = lastTask.result.second ?: return@Continuation null
                try {
                    // The indicator is dismissed before the cancel check, so it never stays on
                    // screen for a cancelled task.
                    if (showLoadingIndicator) {
                        loadingIndicator?.dismiss()
                    }
                    // A cancelled source task reaches neither the callback nor any error dialog,
                    // but the next continuation still restarts TimerService.
                    if (resultTask.isCancelled) {
                        return@Continuation null
                    }

                    // A null code is treated as success and goes to the else branch.
                    val errorCodeString = TaskErrorClassifier.getErrorCode(resultTask)
                    if (errorCodeString != null) {
                        // Logs out at once, with no dialog and no callback.
                        if (errorCodeString == "ERROR_AUTH_REQUIRED") {
                            logout()
                            return@Continuation null
                        }
                        // Both codes show the generic message first and open the web logout page
                        // once it is dismissed.
                        if (errorCodeString == "ERROR_USER_ACCOUNTS_INTERNAL_SERVER" || errorCodeString == "ERROR_UNAUTHORIZED") {
                            showMessageRes(R.string.common_system_error_message_c_004, R.string.common_close,
                                Runnable {
                                    openAuthorizationScreen("afterAsync ERROR_USER_ACCOUNTS_INTERNAL_SERVER")
                                }
                            )
                            return@Continuation null
                        }

                        // Execution does not return here, so the callback still runs afterwards.
                        // The generic handling is skipped for this code.
                        if (errorCodeString == "ERROR_GET_LIST_ACCOUNT") {
                            showMessageRes(R.string.dashboard_error_get_list_account, R.string.common_close)
                        }

                        // Takes the ApiException directly, or a matching one from inside an
                        // AggregateException. Any other error type, or a ClassCastException,
                        // yields null.
                        val exception: ApiException? = try {
                            when(val error = resultTask.error){
                                is ApiException -> error
                                is AggregateException -> TaskErrorClassifier.findMatchingException(error, null)
                                else -> null
                            }
                        } catch (e: ClassCastException) {
                            null
                        }
                        // When no exception was found, the callback gets a new empty ApiException,
                        // so handleError never sees null. onStart runs after handleError, and with
                        // no callback the error counts as unhandled.
                        val handled = callback?.run {
                            val handled = handleError(exception ?: ApiException())
                            onStart()
                            handled
                        } ?: false
                        if (!handled && errorCodeString != "ERROR_GET_LIST_ACCOUNT") {
                            handleLoadError(exception, errorCodeString, autoFinishOnScheduledWorks)
                        }
                    } else if (callback != null) {
                        callback.onSuccess(resultTask.result)
                        callback.onStart()
                    }

                } catch (e: Throwable) {
                    // Exceptions thrown by callbacks are logged and swallowed, so the chain still
                    // reaches the timer restart.
                    FileUtils.logThrowable(e)
                }
                return@Continuation null
            }, Task.UI_THREAD_EXECUTOR, cancellationToken)
        .continueWith({ task ->
                val intent = Intent(this@BaseActivity, TimerService::class.java)
                this@BaseActivity.stopService(intent)
                this@BaseActivity.startService(intent)
                null
            }, Task.UI_THREAD_EXECUTOR)
    }

    // On ERROR_NOT_FOUND, asks the server whether scheduled works are in progress.
    private fun <T> withScheduledWorksStatus(task: Task<T>): Task<Pair<ServerScheduledWorksResponse?,Task<T>>> = task.continueWith(Continuation<T,Pair<ServerScheduledWorksResponse?,Task<T>>> {
        val errorCode =  TaskErrorClassifier.getErrorCode(it)
        if ("ERROR_NOT_FOUND" == errorCode){
            try {
                // serverScheduledWorks is read synchronously inside this continuation. If it
                // throws, the exception is logged and execution falls through to a null first
                // value, so executeTask handles the original failure as usual.
                return@Continuation Pair<ServerScheduledWorksResponse?,Task<T>>(App.getApi().serverScheduledWorks, it)
            } catch (e: Exception) {
                FileUtils.logThrowable(e)
                }
        }
        // Every other outcome, success included, passes through with a null first value.
        return@Continuation Pair<ServerScheduledWorksResponse?,Task<T>>(null, it)
    })

    protected fun showConfirmDialogRes(messageText: CharSequence?, positiveButtonTextResId: Int, negativeButtonTextResId: Int, positiveCallback: Runnable?, negativeCallback: Runnable?) {
        // The title is always the common message string.
        showConfirmDialog(getString(R.string.common_message), messageText, positiveButtonTextResId, negativeButtonTextResId, positiveCallback, negativeCallback)
    }

    /**
     * The dialog is not cancelable. When negativeCallback is null, the negative button cancels the
     * dialog itself.
     */
    protected fun showConfirmDialog(title: CharSequence?, messageText: CharSequence?, positiveButtonTextResId: Int, negativeButtonTextResId: Int, positiveCallback: Runnable?, negativeCallback: Runnable?) {
        val builder = MaterialDialog.Builder(this)
                .title(title ?: "")
                .content(messageText ?: "")
                .cancelable(false)
                .positiveText(positiveButtonTextResId)
                .positiveColorRes(R.color.primary)
                .onPositive { dialog, which -> positiveCallback?.run() }
                .negativeText(negativeButtonTextResId)
                .negativeColorRes(R.color.primary)
                .onNegative { dialog, which ->
                    if (negativeCallback != null) {
                        negativeCallback.run()
                    } else {
                        dialog.cancel()
                    }
                }
        val dialog = builder.build()
        dialog.show()
    }

    /**
     * Takes the major version from the digits before the first dot of versionName. It returns true
     * only when the app is enabled and that number is above 45, so "120.0.6099" gives 120 and
     * returns true. A missing package returns false.
     */
    fun isChromeAvailable(): Boolean {
        return try {
            packageManager.getPackageInfo("com.android.chrome", 0)?.let {
                if (!it.applicationInfo.enabled) return false
                val point = it.versionName.indexOf(".")
                val versionCode = it.versionName.substring(0, point).toInt()
                Log.d("999999", "CHROME VERSION = $versionCode")
                if (versionCode > 45) {
                    return true
                }
            }
            return false
        } catch (ex: PackageManager.NameNotFoundException) {
            return false
        }
    }

    /**
     * Each call overwrites currentDialog, so dismissDialog can reach only the newest network
     * dialog.
     */
    fun showNetworkErrorDialog() {
        if (showNetworkErrors) {
            val dialog = MaterialDialog.Builder(this)
                    .positiveColorRes(R.color.primary)
                    .title(R.string.common_message)
                    .content(R.string.common_network_error)
                    .positiveText(R.string.common_close)

            currentDialog = dialog.build()
            currentDialog?.show()
        }
    }

    /**
     * The whole response travels as an intent extra, and CLEAR_TOP drops any screens above an
     * existing ScheduledWorksActivity.
     */
    protected fun openScheduledWorks(response: ServerScheduledWorksResponse) {
        val intent = Intent(this, ScheduledWorksActivity::class.java)
            .putExtra("EXTRA_RESPONSE", response)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * The token is null when getInstanceId yields no result and is passed to unregisterDevice even
     * so. The second continuation runs whatever unregistering returns, then clears stored user
     * data and app state, which onSessionExpired does not do.
     */
    fun logout() {
        getInstanceId().continueWith {
            val token = it.getResult()?.token
                unregisterDevice(token)
            null
        }.continueWith {
            stopService(Intent(this, TimerService::class.java))
            UserDataStore.clearAll(this)
            App.getStateOrNew().clearForLogout()
            startActivity(Intent(this, AuthActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("123098", "loggedOut"))
            finishAffinity()
            null
        }
        // Runs synchronously, so notifications disappear before either continuation has run.
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancelAll()
    }

    protected fun logOut(from:String) {
        Log.d("1234567","userLogOut from "+from)
        // Opens the web logout page and nothing else; the from tag is only logged.
        openLogoutWebPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        noDataText = getString(R.string.common_no_display_data)
        initialized = true
        loadingIndicator = LoadingIndicator(this)
        // Every activity that extends this class replaces the process-wide default handler again
        // when it is created.
        Thread.setDefaultUncaughtExceptionHandler(CrashReportHandler(this, SplashActivity::class.java))
           }

    override fun onDestroy() {
        loadingIndicator?.dismiss()
        currentDialog = null
        // Cancelling here stops pending result handling from touching a destroyed activity's
        // dialogs and callbacks.
        cancellationTokenSource.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up button simply closes this screen.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in startSessionMonitoring, which runs again on the next
        // onResume.
        LocalBroadcastManager.getInstance(App.requireApp()).unregisterReceiver(sessionExpiredReceiver)
        LocalBroadcastManager.getInstance(App.requireApp()).unregisterReceiver(timerFinishedReceiver)

    }

    override fun onResume() {
        super.onResume()
        startSessionMonitoring()
    }

    protected open fun isAppStateReady(): Boolean {
        // This returns true when app state exists. Otherwise it starts the web logout, finishes
        // this screen and returns false.
        App.getStateOrNull()?.let {
            return true
        }
        openAuthorizationScreen("ensureState")
        finish()
        return false
    }

    fun dismissDialog() {
        // Closes only the dialog stored by showNetworkErrorDialog.
        currentDialog?.dismiss()
    }

    /**
     * Yields an empty string when the intent has no data, which startSessionMonitoring treats as
     * having nothing to confirm.
     */
    val intentDataString: String
        get() {
            return intent.data?.let {
                it.toString()
            } ?: ""
        }

    /**
     * Follows the same unregister-then-restart chain as logout, but keeps stored user data and app
     * state and adds no extra to the AuthActivity intent.
     */
    fun onSessionExpired() {
        getInstanceId().continueWith {
            val token = it.getResult()?.token
               unregisterDevice(token)
            null
        }.continueWith {
            stopService(Intent(this, TimerService::class.java))
            startActivity(Intent(this, AuthActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finishAffinity()
            null
        }
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancelAll()
    }

    companion object
}
