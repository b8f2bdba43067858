/*
 * Runs a four-digit PIN entry screen that compares the typed code with a PIN stored encrypted in
 * UserDataStore and decrypted through RsaKeyManager. Key taps go into AuthLoginCodeViewModel, and
 * its code LiveData updates the display and starts verification once four digits are present. A
 * match finishes with result 12, while the close button or too many failures finish with result
 * 11. A successful biometric check feeds the decrypted stored PIN into the same code path, and a
 * saved flag makes the prompt open by itself on later launches.
 */
package ru.privatix.giszkh2dev.activities.authentication.login_code

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.activities.authentication.UserDataStore
import ru.privatix.giszkh2dev.crypto.RsaKeyManager
import ru.privatix.giszkh2dev.databinding.ActivityAuthLoginCodeBinding
import ru.privatix.giszkh2dev.ui.showMessageDialog

class AuthLoginCodeActivity : BaseActivity() {
    companion object {
        private val TAG: String = AuthLoginCodeActivity::class.java.name
    }

    private val binding by viewBinding(ActivityAuthLoginCodeBinding::bind)

    private lateinit var viewModel: AuthLoginCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_login_code)

        // The ViewModel keeps the code and counters across configuration changes, so the activity
        // reads all entry state from it rather than from its own fields.
        viewModel = ViewModelProviders.of(this)[AuthLoginCodeViewModel::class.java]

        binding.loginApp.setOnClickListener(this::onCloseClick)
        binding.viewDigitKeys.oneNumber.setOnClickListener(this::onDigit1Click)
        binding.viewDigitKeys.twoNumber.setOnClickListener(this::onDigit2Click)
        binding.viewDigitKeys.threeNumber.setOnClickListener(this::onDigit3Click)
        binding.viewDigitKeys.fourNumber.setOnClickListener(this::onDigit4Click)
        binding.viewDigitKeys.fiveNumber.setOnClickListener(this::onDigit5Click)
        binding.viewDigitKeys.sixNumber.setOnClickListener(this::onDigit6Click)
        binding.viewDigitKeys.sevenNumber.setOnClickListener(this::onDigit7Click)
        binding.viewDigitKeys.eightNumber.setOnClickListener(this::onDigit8Click)
        binding.viewDigitKeys.nineNumber.setOnClickListener(this::onDigit9Click)
        binding.viewDigitKeys.zeroNumber.setOnClickListener(this::onDigit0Click)
        binding.viewDigitKeys.deleteNumber.setOnClickListener(this::onDeleteClick)
        // The biometric key is only made visible and clickable when canAuthenticate reports
        // success; when the saved flag is set, performClick opens the prompt at once, before the
        // observers below are attached.
        if (isBiometricAvailable()) {
            binding.viewDigitKeys.deviceAuth.visibility = View.VISIBLE
            binding.viewDigitKeys.deviceAuth.setOnClickListener(this::onBiometricClick)
            if (isBiometricRequested())
                binding.viewDigitKeys.deviceAuth.performClick()
        }

        // LiveData also hands each observer its current value once the activity starts, so the
        // empty initial code reaches onCodeChanged too.
        viewModel.code.observe(this, this::onCodeChanged)
        viewModel.wrongCodeAttempts.observe(this, this::onWrongCountChanged)
        viewModel.biometricFailures.observe(this, this::onBiometricFailuresChanged)
    }

    private fun onCloseClick(view: View) {
        finishWithCancel()
    }

    private fun onBiometricClick(view: View) {
        showBiometricPrompt()
    }

    /**
     * The selected slot is the index of the last entered digit, e.g. "12" selects item 1 and the
     * empty code selects -1. Verification starts only when the length is exactly four.
     */
    private fun onCodeChanged(code: String) {
        binding.code.setCurrentItem(code.length - 1)
        if (code.length == 4) {
            verifyCode()
        }
    }

    /**
     * The first and second wrong codes show a dialog whose dismissal clears the code for another
     * try; the third and later show the lockout dialog. The initial count of 0 shows nothing.
     */
    private fun onWrongCountChanged(count: Int) {
        if (count in 1..2)
            showInvalidCodeDialog()
        else if (count >= 3)
            showExceededDialog()
    }

    /**
     * Counts only unrecognised biometric reads reported by onAuthenticationFailed; five of them
     * lock the screen out the same way three wrong PINs do.
     */
    private fun onBiometricFailuresChanged(failures: Int) {
        if (failures >= 5)
            showExceededDialog()
    }

    private fun onDigit1Click(view: View) {
        submitDigit("1")
    }

    private fun onDigit2Click(view: View) {
        submitDigit("2")
    }

    private fun onDigit3Click(view: View) {
        submitDigit("3")
    }

    private fun onDigit4Click(view: View) {
        submitDigit("4")
    }

    private fun onDigit5Click(view: View) {
        submitDigit("5")
    }

    private fun onDigit6Click(view: View) {
        submitDigit("6")
    }

    private fun onDigit7Click(view: View) {
        submitDigit("7")
    }

    private fun onDigit8Click(view: View) {
        submitDigit("8")
    }

    private fun onDigit9Click(view: View) {
        submitDigit("9")
    }

    private fun onDigit0Click(view: View) {
        submitDigit("0")
    }

    private fun onDeleteClick(view: View) {
        deleteDigit()
    }

    private fun submitDigit(digit: String) {
        viewModel.appendDigit(digit)
    }

    /**
     * Biometric success does not finish the activity directly; the stored PIN still goes through
     * the comparison in verifyCode.
     */
    private fun submitStoredCode() {
        val encPinCode = UserDataStore.getPinCode(this)
        val crypto = RsaKeyManager(applicationContext)
        val pinCode = crypto.decryptData(encPinCode)
        // Any partly typed code is cleared, then the whole decrypted PIN is appended in one call,
        // so it reaches verifyCode through the same code observer as typed digits.
        viewModel.clearCode()
        viewModel.appendDigit(pinCode)
    }

    private fun verifyCode() {
        if (matchesStoredCode()) finishWithSuccess()
        else viewModel.registerWrongCode()
    }

    /**
     * The stored PIN is decrypted anew on every check and compared as a string with the
     * ViewModel's current code.
     */
    private fun matchesStoredCode(): Boolean {
        val encPinCode = UserDataStore.getPinCode(this)
        val crypto = RsaKeyManager(applicationContext)
        val pinCode = crypto.decryptData(encPinCode)
        return pinCode == viewModel.code.value
    }

    private fun finishWithCancel() {
        setResult(11)
        finish()
    }

    private fun finishWithSuccess() {
        setResult(12)
        finish()
    }

    private fun deleteDigit() {
        viewModel.deleteLastDigit()
    }

    private fun showBiometricPrompt() {
        // The flag is saved as true before the prompt is shown and reset only by
        // onAuthenticationError or the lockout dialog, so after a biometric success the next
        // launch opens the prompt automatically.
        UserDataStore.saveBiometricLogin(this, true)

        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.auth_login_code_enter_biometric))
            .setNegativeButtonText(getString(R.string.common_cancel))
            .build()

        val biometricPrompt =
            BiometricPrompt(this, ContextCompat.getMainExecutor(this), object :
                BiometricPrompt.AuthenticationCallback() {

                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)
                    // Errors include the user pressing the Cancel negative button, so dismissing
                    // the prompt turns automatic biometric login off.
                    UserDataStore.saveBiometricLogin(this@AuthLoginCodeActivity, false)
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    // Runs for each rejected read while the prompt stays open; postValue delivers
                    // the new count to onBiometricFailuresChanged later on the main thread.
                    viewModel.registerBiometricFailure()
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    onBiometricAuthenticated()
                }
            })

        biometricPrompt.authenticate(promptInfo)
    }

    private fun onBiometricAuthenticated() {
        submitStoredCode()
    }

    private fun showInvalidCodeDialog() {
        val message = getString(R.string.code_invalide_message_113)
        showMessageDialog(message = message) { viewModel.clearCode() }
    }

    private fun showExceededDialog() {
        // Lockout also switches off the automatic biometric prompt, and dismissing this dialog
        // finishes the activity with result 11.
        UserDataStore.saveBiometricLogin(this, false)
        val message = getString(R.string.login_exceeded_message_114)
        showMessageDialog(message = message) { onExceededDismissed() }
    }

    private fun onExceededDismissed() {
        finishWithCancel()
    }

    /**
     * Any other status from canAuthenticate is neither logged nor treated as available.
     */
    private fun isBiometricAvailable(): Boolean {
        var result = false
        when (BiometricManager.from(this).canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS ->
                result = true
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                Log.e(TAG, "No biometric features available on this device.")
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                Log.e(TAG, "Biometric features are currently unavailable.")
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                Log.e(TAG, "The user hasn't associated any biometric credentials with their account.")
        }
        return result
    }

    private fun isBiometricRequested(): Boolean {
        return UserDataStore.isBiometricLogin(this)
    }
}
