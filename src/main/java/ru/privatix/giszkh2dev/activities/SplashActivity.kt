/*
 * Starts the app: shows the build label, initializes App and asks VersionsViewModel whether this
 * client version is still supported. Three LiveData streams decide what happens next. A supported
 * version opens AuthActivity, and an unsupported one offers an update through the store. A missing
 * answer or a failed session check shows an error dialog, and a non-null maintenance response
 * switches to the scheduled works screen. Each route that leaves the screen finishes this
 * activity.
 */
package ru.privatix.giszkh2dev.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.ViewModelProviders

import by.kirich1409.viewbindingdelegate.viewBinding

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.authentication.AuthActivity
import ru.privatix.giszkh2dev.databinding.ActivitySplashBinding
import ru.privatix.giszkh2dev.models.api.ServerScheduledWorksResponse
import ru.privatix.giszkh2dev.models.domain.ApiVersion
import ru.privatix.giszkh2dev.ui.isNetworkConnected
import ru.privatix.giszkh2dev.ui.showApiVersionUpdateDialog
import ru.privatix.giszkh2dev.ui.showNetworkErrorDialog
import ru.privatix.giszkh2dev.ui.showServerErrorDialog

class SplashActivity : BaseActivity() {

    private val binding: ActivitySplashBinding by viewBinding(ActivitySplashBinding::bind)
    private lateinit var viewModel: VersionsViewModel

    /**
     * Stays false until the first authRequiredFlag value is handled, so that first value never
     * raises the server error dialog.
     */
    private var observed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        binding.version.text = getString(R.string.version, "3.3.1#rev580")

        viewModel = ViewModelProviders.of(this)[VersionsViewModel::class.java]

        App.initialize()
        observeViewModel()

        // With intent data present, versions are not requested here; onSessionRestored requests
        // them instead.
        if (intentDataString.isEmpty()) {
            viewModel.loadVersions("3.3.1")
        }
    }

    override fun onSessionRestored() {
        viewModel.loadVersions("3.3.1")
    }

    override fun checkNetworkAndLoad() {}

    private fun openMarketPage() {
        try {
            // If no app handles the market scheme, the failure is only logged and the update
            // dialog's action does nothing further.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            Log.e(AuthActivity::class.java.name, "ActivityNotFoundException: ${e.message}")
        }
    }

    private fun observeViewModel() {
        //версии
        viewModel.getVersionsLiveData().observe(this) { version -> onVersionChecked(version) }

        //актуальность сессии
        viewModel.authRequiredFlag.observe(this) { authIsRequired ->
            onStateChanged(authIsRequired)
        }

        viewModel.scheduledWorks.observe(this) {
            onWorksReceived(it)
        }
    }

    private fun onVersionChecked (version: ApiVersion?) {
        if (version != null && version.status) {
            val intent = Intent(this, AuthActivity::class.java)
            startActivity(intent)
            finish()
        } else if(version != null && !version.status) {
            showApiVersionUpdateDialog {openMarketPage()}
        }else {
            if (isNetworkConnected()) {
                showServerErrorDialog { finish()}
            }
        }
    }

    private fun onStateChanged(authIsRequired: Boolean) {
        if (!authIsRequired && observed) {
            showServerErrorDialog { finish() }
        }

        if (authIsRequired && !isNetworkConnected()) {
            showNetworkErrorDialog { finish() }
        }

        observed = true
    }

    private fun onWorksReceived(response: ServerScheduledWorksResponse?) {
        // Null values are ignored, so only an actual response leaves the splash screen.
        if (response != null) {
            openScheduledWorks(response)
            finish()
        }
    }
}
