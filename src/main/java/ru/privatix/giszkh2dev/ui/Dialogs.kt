/*
 * Activity extensions for MaterialDialog messages, logging, reading the device's Android ID and
 * checking connectivity. Nearly every named dialog helper picks a string resource and forwards to
 * one of two builders. showMessage gives a single button and runs its callback on dismiss.
 * showMessageDialogWithChoice runs a separate callback for each of its two buttons. By default
 * neither dialog can be cancelled from outside, so the callbacks are how the caller learns the
 * dialog has closed.
 */
package ru.privatix.giszkh2dev.ui

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings

import com.afollestad.materialdialogs.MaterialDialog

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.utils.FileUtils

/**
 * Reads Settings.Secure.ANDROID_ID through the application context's content resolver.
 */
internal fun Activity.getAndroidId(): String = Settings
        .Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

internal fun Activity.logMessage(message: String) {
    // Prefixes the message with the activity's simple class name and a colon before handing it to
    // FileUtils.
    FileUtils.logMessage("${javaClass.getSimpleName()}: $message")
}

internal fun Activity.logSilently(message: String) {
    // Discards the message.
}

/**
 * Uses getText rather than getString, so any styling in the resource text is kept.
 */
internal fun <T> Activity.showNetworkErrorDialog(dismissCallback: (() -> T)? = null) =
        showMessage(messageText = getText(R.string.common_network_error), dismissCallback = dismissCallback)

internal fun <T> Activity.showInvalidCredentialsDialog(dismissCallback: (() -> T)? = null) =
        showMessage(messageText = getString(R.string.auth_invalid_credentials), dismissCallback = dismissCallback)

/**
 * Each button runs its own callback, and the dialog cannot be cancelled any other way.
 */
internal fun <T> Activity.showDataNotConfirmedEmailDialog(positiveCallback: () -> T, negativeCallback: () -> T) =
        showMessageDialogWithChoice(messageText = getString(R.string.data_about_not_confirmed_email_message_126),
                positiveButtonTextResId = R.string.common_ok, negativeButtonTextResId = R.string.common_cancel,
                positiveCallback = positiveCallback,
                negativeCallback = negativeCallback)

/**
 * The email fills the format argument of the message resource.
 */
internal fun <T> Activity.showNotConfirmedDeviceDialog(email: String, positiveCallback: () -> T, negativeCallback: () -> T) =
        showMessageDialogWithChoice(messageText = getString(R.string.not_confirmed_device_message_125, email),
                positiveButtonTextResId = R.string.common_ok, negativeButtonTextResId = R.string.common_cancel,
                positiveCallback = positiveCallback,
                negativeCallback = negativeCallback)

internal fun <T> Activity.showNotConfirmedEmailDialog(email: String, dismissCallback: () -> T) =
        showMessage(messageText = getString(R.string.not_confirmed_email_message_127, email), dismissCallback = dismissCallback)

internal fun <T> Activity.showApiVersionUpdateDialog(dismissCallback: (() -> T)? = null) =
        showMessage(title = getString(R.string.api_version_update_title),
                messageText = getString(R.string.application_needs_update_version_message_013),
                buttonTextResId = R.string.api_version_update_action,
                dismissCallback = dismissCallback)

/**
 * Has a block body, so unlike its neighbours it returns Unit, not the shown dialog.
 */
internal fun <T> Activity.showRootAccessDialog(dismissCallback: () -> T) {
    showMessage(messageText = getString(R.string.device_has_root_access_message_129), dismissCallback = dismissCallback)
}

internal fun <T> Activity.showServerErrorDialog(dismissCallback: (() -> T)? = null) =
        showMessage(messageText = getString(R.string.common_server_error), dismissCallback = dismissCallback)

/**
 * The single button is labelled as a refresh action; any reloading is left to dismissCallback.
 */
internal fun <T> Activity.showReloadDialog(dismissCallback: (() -> T)? = null) =
        showMessage(messageText = getString(R.string.auth_server_error), buttonTextResId = R.string.common_refresh,
                dismissCallback = dismissCallback)

internal fun <T> Activity.showCodeNotFoundDialog(dismissCallback: (() -> T)? = null) =
        showMessage(messageText = getString(R.string.confirm_code_is_not_found_message_132), dismissCallback = dismissCallback)

internal fun <T> Activity.showConfirmedDeviceDialog(device: String, dismissCallback: (() -> T)? = null) =
        showMessage(messageText = getString(R.string.confirmed_device_message_128, device), dismissCallback = dismissCallback)

internal fun <T> Activity.showSystemErrorDialog(dismissCallback: (() -> T)? = null) =
        showMessage(messageText = getString(R.string.common_system_error_message_c_004), dismissCallback = dismissCallback)

/**
 * On Lollipop and later, any stops at the first network with NET_CAPABILITY_INTERNET, which leaves
 * result true. If no network has it, result keeps the last network's false. A network whose
 * capabilities are null makes the function return false at once, and with no networks at all
 * result stays false. Older versions use the active network's isConnected, which is false when no
 * network is active.
 */
internal fun Activity.isNetworkConnected(): Boolean {
    var result = false
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        cm.run {
            cm.allNetworks.any {
                cm.getNetworkCapabilities(it)?.let { result = it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) } ?: return false

                result
            }
        }
    } else {
        cm.run {
            cm.activeNetworkInfo?.run {
                result = isConnected
            }
        }
    }
    return result
}

/**
 * Builds and shows a single-button dialog and returns it. The dismiss listener fires however the
 * dialog closes, the button included, so dismissCallback runs on every close and its result is
 * ignored.
 */
internal fun <T> Activity.showMessage(title: CharSequence = getString(R.string.common_message),
                                      messageText: CharSequence,
                                      buttonTextResId: Int = R.string.common_close,
                                      canDismissOutside: Boolean = false,
                                      dismissCallback: (() -> T)? = null
) =
        MaterialDialog.Builder(this)
                .positiveColorRes(R.color.primary)
                .title(title)
                .content(messageText)
                .cancelable(canDismissOutside)
                .positiveText(buttonTextResId)
                .dismissListener { dismissCallback?.invoke() }
                .build()
                .show()


/**
 * Non-generic shorthand for callers whose callback returns Unit.
 */
internal fun Activity.showMessageDialog(message: CharSequence,
                                        buttonTextResId: Int = R.string.common_close,
                                        dismissCallback: (() -> Unit)? = null
) = showMessage(messageText = message, buttonTextResId = buttonTextResId, dismissCallback = dismissCallback)

/**
 * The callbacks run from the button clicks, not from dismissal, so closing the dialog by other
 * means triggers neither.
 */
internal fun <T> Activity.showMessageDialogWithChoice(
        title: CharSequence = getString(R.string.common_message),
        messageText: CharSequence,
        positiveButtonTextResId: Int,
        negativeButtonTextResId: Int = R.string.common_close,
        positiveCallback: (() -> T)?,
        negativeCallback: (() -> T)?

) =
        MaterialDialog.Builder(this)
                .title(title)
                .content(messageText)
                .cancelable(false)
                .positiveText(positiveButtonTextResId)
                .positiveColorRes(R.color.primary)
                .onPositive { _, _ -> positiveCallback?.invoke() }
                .negativeText(negativeButtonTextResId)
                .negativeColorRes(R.color.primary)
                .onNegative { _, _ -> negativeCallback?.invoke() }
                .build()
                .show()

/**
 * A yes/no question under the common title: the positive button runs onPositiveButtonClick, the
 * negative one onNegativeButtonClick (null just closes the dialog).
 */
internal fun Activity.showConfirmationDialog(
        onPositiveButtonClick: () -> Unit,
        message: CharSequence,
        positiveButtonName: Int,
        negativeButtonName: Int = R.string.common_close,
        onNegativeButtonClick: (() -> Unit)? = null
) = showMessageDialogWithChoice(messageText = message, positiveButtonTextResId = positiveButtonName,
        negativeButtonTextResId = negativeButtonName, positiveCallback = onPositiveButtonClick,
        negativeCallback = onNegativeButtonClick)

/**
 * Two buttons; only the positive one runs the callback, the negative one just closes the dialog.
 */
internal fun Activity.showMessageWithActions(message: CharSequence,
                                             positiveLabel: Int,
                                             negativeLabel: Int,
                                             callback: () -> Unit
) = showMessageDialogWithChoice(messageText = message, positiveButtonTextResId = positiveLabel,
        negativeButtonTextResId = negativeLabel, positiveCallback = callback, negativeCallback = null)
