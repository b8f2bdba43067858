/*
 * Shows the user agreement screen, lets the user download the linked rules file and records
 * whether the user accepts or refuses. onCreate reads the launch extras, sets up the toolbar and
 * starts loadAgreement. loadAgreement fetches the agreement text and renders it with a tappable
 * rules link, which goes through checkStoragePermission to downloadAgreement. Accept calls
 * updateAgreement when the update extra is set and registerUser otherwise; both show the progress
 * overlay, mark the agreement as signed in the app state on success and log out on error. Refusing
 * either returns a cancelled result or logs the user out.
 */
package ru.privatix.giszkh2dev.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import bolts.Task

import by.kirich1409.viewbindingdelegate.viewBinding

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.databinding.ActivityUsersAgreementBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.repository.PrivacyRepository
import ru.privatix.giszkh2dev.repository.requestRegistration
import ru.privatix.giszkh2dev.utils.setOnSafeClickListener

class UsersAgreementActivity : BaseActivity() {
    private val binding by viewBinding(ActivityUsersAgreementBinding::bind)

    /**
     * Both flags are set from launch extras in onCreate: isChildActivity adds the back arrow in
     * setupToolbar, and isSignRegistration hides the accept and decline controls.
     */
    private var isChildActivity = false
    private var isSignRegistration = false
    /**
     * onCreate always initializes this; a missing extra becomes an empty string rather than
     * leaving it unset.
     */
    private lateinit var userEmail: String

    /**
     * On success a toast shows the resulting Uri; no error handling is overridden here, so errors
     * are left to loadAsync and ResponseCallback.
     */
    private fun downloadAgreement() {
        loadAsync(
            PrivacyRepository.downloadPrivacyPolicy(),
            object : ResponseCallback<Uri>() {
                override fun onSuccess(response: Uri) {
                    super.onSuccess(response)
                    Toast.makeText(
                        this@UsersAgreementActivity,
                        getString(R.string.download_success, response.toString()),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }

    private fun loadAgreement() {
        // The continuation runs on the UI thread because it writes to the views; on failure or
        // cancellation it returns without changing the text.
        PrivacyRepository.fetchAgreementInformation().continueWith(
                { task ->
                    if (task.isFaulted || task.isCancelled) return@continueWith null

                    // Newlines become <br> because HTML parsing would otherwise collapse them into
                    // spaces.
                    val text = task.result.text.toString().replace("\n", "<br>", true)
                    // The text is split around the link: the part before its first occurrence and
                    // the part after its last occurrence are parsed separately, and the link is
                    // appended between them as raw text.
                    val firstPartContent = HtmlCompat.fromHtml(
                        text.substringBefore(URL),
                        HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS
                    )
                    val secondPartContent = HtmlCompat.fromHtml(
                        text.substringAfterLast(URL),
                        HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS
                    )

                    // The rules link is kept as plain text and made clickable and underlined by hand
                    val preparedText = SpannableStringBuilder(firstPartContent)
                        .append(URL)
                        .append(secondPartContent)
                        .apply {
                        // All three spans cover the same range, starting at the end of the first
                        // part and running for URL.length characters; for example, a 120-character
                        // first part and a 40-character link give the range 120 to 160.
                        setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // The download only starts if storage permission has already
                                    // been granted.
                                    checkStoragePermission()
                                }
                            },
                            firstPartContent.length, firstPartContent.length + URL.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    this@UsersAgreementActivity,
                                    R.color.appeals_history_rate
                                )
                            ),
                            firstPartContent.length,
                            firstPartContent.length + URL.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            UnderlineSpan(),
                            firstPartContent.length, firstPartContent.length + URL.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                    }
                    binding.agreementText.text = preparedText
                    // The ClickableSpan receives taps only when LinkMovementMethod is set.
                    binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
                    null
                }, Task.UI_THREAD_EXECUTOR
        )
    }

    /**
     * Permissions are only checked here, never requested; without them a denial toast is shown
     * instead of downloading.
     */
    private fun checkStoragePermission() {
        val hasPermissions = PermissionHelper.hasPermissions(this, PermissionHelper.getPermissions())

        when {
            hasPermissions -> downloadAgreement()
            else -> Toast.makeText(
                this,
                getString(R.string.permissions_external_storage_denied),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The onSuccess continuation runs only if registration succeeds; a failure skips it and
     * reaches handleError through loadAsync.
     */
    private fun registerUser() {
        showLoader()
        val registrationTask = requestRegistration(userEmail)
            .onSuccess({
                // getStateNotSafety is checked first, so the flag is only set when the app state
                // exists.
                if (App.getStateNotSafety() != null) {
                    App.getState().isSignAgreement = true
                }

                hideLoader()

                // If a confirmation email was sent, the user must close the message before the
                // screen returns RESULT_OK; otherwise it returns right away.
                if (it.result.isEmailSent()) {
                    showMessageString(
                        getString(R.string.mail_for_confirm_is_sended_to_email_message_192),
                        R.string.common_close
                    ) {
                        setResult(Activity.RESULT_OK)
                        onBackPressed()
                    }
                } else {
                    setResult(Activity.RESULT_OK)
                    onBackPressed()
                }
            }, Task.UI_THREAD_EXECUTOR)

        loadAsync(
            registrationTask,
            object : ResponseCallback<Unit?>() {
                // Any registration error hides the overlay, shows the error details and logs the
                // user out once the message is closed.
                override fun handleError(error: ApiException?): Boolean {
                    hideLoader()

                    showMessageNoCancel(
                        error?.detailsSafe?.message,
                        R.string.common_close
                    ) {
                        logOut("onError registrationUser")
                    }
                    return true // handled error
                }
            })
    }

    private fun showLoader() {
        binding.progressBarLayout.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        binding.progressBarLayout.visibility = View.GONE
    }

    /**
     * On success the signed flag is set, the dashboard is started and this screen finishes; on
     * error the user is logged out after closing the message.
     */
    private fun updateAgreement() {
        showLoader()

        loadAsync(
            PrivacyRepository.updateAgreementInformation2().onSuccess({
                App.getState().isSignAgreement = true
                startActivity(Intent(this, DashboardActivity::class.java))
                finish()
            }, Task.UI_THREAD_EXECUTOR),
            object : ResponseCallback<Unit?>() {
                override fun handleError(error: ApiException?): Boolean {
                    hideLoader()

                    showMessageRes(R.string.error_accept_users_agreement, R.string.common_close) {
                        logOut("updateAgreementInformation")
                    }
                    return true
                }
            })
    }

    /**
     * The toolbar's own title is cleared, and the heading is shown in titleView instead.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            if (isChildActivity) {
                setHomeAsUpIndicator(R.drawable.back_arrow)
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }

        title = ""
        binding.titleView.text = getString(R.string.agreement_title)
    }

    private fun hideActionsForSignUp() {
        if (isSignRegistration) {
            binding.btnAccept.visibility = View.GONE
            binding.btnNoAccept.visibility = View.GONE
            binding.view1.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding delegate binds to this content view, so the layout must be set before the
        // binding is first used.
        setContentView(R.layout.activity_users_agreement)

        isSignRegistration = intent.getBooleanExtra("SIGN_REGISTRATION", false)
        isChildActivity = intent.getBooleanExtra("CHILD_ACTIVITY", false)
        userEmail = intent.getStringExtra("USERMAIL").orEmpty()

        // Decides what accept does: update an existing agreement or register userEmail.
        val updateFlag = intent.getBooleanExtra("IS_UPDATE_USERS_AGREEMENT", false)

        setupToolbar()
        loadAgreement()

        val receiverAvailable =
            intent.getBooleanExtra(Intent.EXTRA_RESULT_RECEIVER, false)

        binding.btnAccept.setOnSafeClickListener {
            if (updateFlag) updateAgreement()
            else registerUser()
        }

        // Declining first shows a message; closing it either finishes with RESULT_CANCELED when
        // the receiver extra is true, or logs the user out.
        binding.btnNoAccept.setOnSafeClickListener {
            showMessageRes(R.string.messages_users_agreement, R.string.common_close) {
                if (receiverAvailable) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    logOut("onCreate UsersAgreementActivity")
                }
            }
        }

        supportActionBar?.run {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The empty listener makes the overlay consume taps, so the controls underneath can't be
        // pressed while loading.
        binding.progressBarLayout.setOnClickListener { }

        hideActionsForSignUp()
    }

    /**
     * The home button finishes the screen with result code 101; every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(101)
            finish()
        }
        return true
    }

    companion object {
        /**
         * This is a getter, so the link is rebuilt from AppConfig.webUrl each time it is read.
         */
        private val URL get() = ru.privatix.giszkh2dev.AppConfig.webUrl + "/regulations/pravila"
    }
}
