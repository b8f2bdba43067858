/*
 * Shows the signed-in user's identity details and lets them change the stored email. onCreate
 * fills read-only fields from the app state's esia record and puts the current email into an
 * editable field. A text watcher shows the save button only while the field differs from the
 * stored email. Saving checks the address, records it in pendingEmail and sends it through
 * AccountRepository asynchronously. emailCallback then writes the pending value into app state,
 * hides the button and chains the result dialogs.
 */
package ru.privatix.giszkh2dev.activities.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import java.util.regex.Pattern
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.databinding.ActivityAccountBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.UpdateEmailResponse
import ru.privatix.giszkh2dev.repository.AccountRepository
import ru.privatix.giszkh2dev.utils.FormatUtils.formatCode
import ru.privatix.giszkh2dev.utils.FormatUtils.formatPhone
import ru.privatix.giszkh2dev.utils.setOnSafeClickListener

class AccountActivity : BaseActivity() {

    /**
     * Views are bound from the layout set in onCreate, so binding must not be read before
     * setContentView has run.
     */
    private val binding by viewBinding(ActivityAccountBinding::bind)

    /**
     * Address most recently submitted; the async callback reads it to update app state and to
     * choose which dialog follows.
     */
    private var pendingEmail = ""
    private val emailPattern = Pattern.compile("\\b[\\w\\-_.]+@[a-zA-Z0-9\\-_]+(\\.[a-zA-Z0-9\\-_]+)*\\.[a-zA-Z]+\\b")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any layout or listener is set up when the app state is not ready.
        if (!isAppStateReady()) {
            return
        }
        setContentView(R.layout.activity_account)
        setupSaveButton()
        fillUserData()
        setupToolbar()
        // The watcher is attached after fillUserData, so the initial setText does not toggle the
        // save button.
        addEmailWatcher()
    }

    private fun hideSaveButton() {
        binding.btnSave.visibility = View.GONE
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun fillUserData() {
        // Without an esia record, the name, phone and SNILS views keep their layout contents and
        // only the email is filled.
        App.getStateOrNew().esia?.let { esiaUser ->
            binding.lastNameView.text = esiaUser.lastName ?: ""
            binding.firstNameView.text = esiaUser.firstName ?: ""
            binding.middleNameView.text = esiaUser.middleName ?: ""
            formatPhone(esiaUser.phone)
                .let {
                    // An empty formatted phone hides both the value and its title instead of
                    // showing a blank row.
                    if (it.isEmpty()) {
                        binding.phoneView.visibility = View.GONE
                        binding.phoneTitle.visibility = View.GONE
                    } else {
                        binding.phoneView.text = it
                        binding.phoneView.visibility = View.VISIBLE
                        binding.phoneTitle.visibility = View.VISIBLE
                    }
                }

            binding.snilsView.text = formatCode(esiaUser.snils)
        }
        binding.mailView.setText(App.getStateOrNew().userEmailSafe)
    }

    private fun addEmailWatcher() {
        binding.mailView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Compares against the stored email on every edit, so typing the saved value back
                // hides the button again; once onSuccess updates app state, the new address
                // becomes the baseline.
                if (s?.toString() == App.getStateOrNew().userEmailSafe) {
                    hideSaveButton()
                } else {
                    showSaveButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


        })
    }

    private fun setupSaveButton() {
        binding.btnSave.setOnSafeClickListener { _ ->
            if (validateEmail()) {
                return@setOnSafeClickListener
            }
            submitEmail(binding.mailView.text.toString())
        }
    }

    private fun submitEmail(email: String) {
        // Saved before the request so that onSuccess and closeDialog see the value that was
        // actually sent.
        pendingEmail = email
        loadAsync(
            AccountRepository.updateEmail2(email), emailCallback
        )
    }

    private val emailCallback = object : ResponseCallback<UpdateEmailResponse>() {
        override fun handleError(e: ApiException?): Boolean {
            // Two known error titles map to localized texts; any other error falls back to its
            // details message, which may be null.
            val message = when (e?.titleSafe) {
                "AccountNotFoundException" -> {
                    getString(R.string.no_find_account_message_008)
                }

                "AccountPremisesDemolishedException" -> {
                    getString(R.string.account_premises_demolished_exception_message_220)
                }

                else -> {
                    e?.detailsSafe?.message
                }
            }
            showMessageText(
                message, R.string.common_close
            )
            return true
        }

        override fun onSuccess(t: UpdateEmailResponse?) {
            // Updating app state makes the watcher's comparison treat the new address as the saved
            // one.
            App.getStateOrNew().userEmail = pendingEmail
            val message = getString(R.string.email_updated)
            showMessageString(message, R.string.common_close, {
                closeDialog()
            })
            hideSaveButton()
        }

        private fun closeDialog() {
            // A non-empty submission gets a second "email sent" dialog before leaving; an empty
            // one leaves at once.
            if (pendingEmail.isNotEmpty()) {
                showEmailSent()
            } else {
                onBackPressed()
            }
        }
    }

    private fun showEmailSent() {
        val message = getString(R.string.email_sent)
        showMessageString(message, R.string.common_close, {
            onBackPressed()
        })
    }

    private fun showSaveButton() {
        binding.btnSave.visibility = View.VISIBLE
    }

    // Returns true when the entered address is invalid; an empty field is accepted.
    private fun validateEmail(): Boolean {
        if (binding.mailView.text.toString().isEmpty()) {
            return false
        }
        if (!emailPattern.matcher(binding.mailView.text.toString()).matches()) {
            binding.mailView.error = getString(R.string.modify_appeal_email_not_valid)
            return true
        }
        return false
    }
}
