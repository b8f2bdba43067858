/*
 * Shows a planned-maintenance message built from a server response, with its end time reformatted
 * for display. The first response comes as an intent extra. The update button shows the progress
 * bar and fetches a new response on a background thread. The result is applied on the UI thread: a
 * new response replaces the message, and any failure opens SplashActivity and closes this screen.
 */
package ru.privatix.giszkh2dev.activities

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import by.kirich1409.viewbindingdelegate.viewBinding

import bolts.Task

import java.text.SimpleDateFormat
import java.util.Locale

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.databinding.ActivitySheduledWorksBinding
import ru.privatix.giszkh2dev.models.api.ServerScheduledWorksResponse

class ScheduledWorksActivity : AppCompatActivity() {

    /**
     * Parses timeTo as the server sends it; localFormat then writes the same moment day first,
     * with dots as separators.
     */
    private val serverFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private val localFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

    private val binding: ActivitySheduledWorksBinding by viewBinding(ActivitySheduledWorksBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sheduled_works)

        val progressColor = ContextCompat.getColor(this, R.color.primary)
        binding.progressBar.indeterminateDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)

        binding.btnUpdate.setOnClickListener { onRetryClick() }

        // A missing extra falls back to a response with empty fields, so the screen still leaves
        // its loading state and shows the update button.
        val response = intent?.getParcelableExtra<ServerScheduledWorksResponse>("EXTRA_RESPONSE")

        showResponse(response ?: ServerScheduledWorksResponse("", ""))
    }

    private fun onRetryClick() {
        // Hiding the button first means it cannot be tapped again until the request finishes.
        showResponse(null)
        loadWorks()
    }

    private fun loadWorks() {
        // The continuation runs on the UI thread because it touches views; returning null just
        // ends the chain.
        Task.callInBackground { fetchWorks() }
            .continueWith({ request ->
                if (request.isFaulted) {
                    openSplash()
                } else {
                    showResponse(request.result)
                }
                null
            }, Task.UI_THREAD_EXECUTOR)
    }

    private fun openSplash() {
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }

    // A null response shows the progress indicator while the works are being reloaded
    private fun showResponse(response: ServerScheduledWorksResponse?) {
        if (response != null) {
            binding.message.text = getString(
                R.string.scheduled_works_message_pattern,
                formatDate(response.timeTo),
                response.reason
            )
            binding.progressBar.visibility = View.GONE
            binding.btnUpdate.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.VISIBLE
            binding.btnUpdate.visibility = View.GONE
        }
    }

    /**
     * Any parse failure returns the text unchanged instead of throwing, so a malformed time still
     * appears in the message.
     */
    private fun formatDate(input: String): String {
        return try {
            localFormat.format(serverFormat.parse(input))
        } catch (_: Exception) {
            input
        }
    }

    companion object {
        private fun fetchWorks(): ServerScheduledWorksResponse {
            return App.getApi().serverScheduledWorks
        }
    }
}
