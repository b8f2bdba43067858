/*
 * Runs a screen where the user enters a four-digit PIN on an on-screen keypad and then enters it
 * again to confirm. Key presses go to AuthRegisterCodeViewModel, and the activity observes its
 * LiveData to move the indicators, reveal the confirmation row, compare the two codes and show the
 * mismatch dialog. When submitting turns true, the first code is encrypted with RsaKeyManager on a
 * background thread and stored through UserDataStore, then the screen closes. The skip button
 * closes the screen with RESULT_OK once the user confirms, without storing anything.
 */
package ru.privatix.giszkh2dev.activities.authentication.register_code

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding
import bolts.Task
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.authentication.UserDataStore
import ru.privatix.giszkh2dev.crypto.RsaKeyManager
import ru.privatix.giszkh2dev.databinding.ActivityAuthRegisterCodeBinding
import ru.privatix.giszkh2dev.ui.showMessageDialog
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice

class AuthRegisterCodeActivity : AppCompatActivity() {
    /**
     * The delegate binds to the root of the content view, so setContentView in onCreate must run
     * before binding is first read; the first read is the skip button listener.
     */
    private val binding by viewBinding { activity: ComponentActivity ->
        ActivityAuthRegisterCodeBinding.bind(findRootView(activity))
    }

    /**
     * Assigned in onCreate before any listener or observer is set up, since every handler below
     * reads it.
     */
    private lateinit var viewModel: AuthRegisterCodeViewModel

    /**
     * Called on a background thread from the submitting observer. By then checkCodes has found
     * both codes equal, so the first code is the one saved; a null value is encrypted as an empty
     * string.
     */
    private fun sendHashedPin() {
        val rsa = RsaKeyManager(applicationContext)
        val encodedPin = rsa.encryptData(viewModel.firstCode.value ?: "")
        UserDataStore.savePinCode(encodedPin, this@AuthRegisterCodeActivity)
    }

    /**
     * The OK callback calls reset, which clears both codes so entry restarts from the first code.
     */
    private fun showCodesMismatchDialog() {
        val dialogText = getString(R.string.codes_is_not_same_message_112)
        showMessageDialog(message = dialogText) {
            viewModel.reset()
        }
    }

    /**
     * The positive choice sets RESULT_OK even though no PIN is stored. No negative callback is
     * passed.
     */
    private fun showPinNotSavedDialog() {
        val text = getString(R.string.pincode_will_not_save_message_124)
        showMessageDialogWithChoice(
            messageText = text,
            positiveButtonTextResId = R.string.auth_register_code_continue,
            positiveCallback = {
                setResult(Activity.RESULT_OK)
                onBackPressed()
            },
            negativeCallback = null)
    }

    private fun inputDigit(digit: String) {
        viewModel.addDigit(digit)
    }

    private fun deleteDigit() {
        viewModel.removeDigit()
    }

    private fun observeViewModel() {
        with(viewModel) {
            // The indicator index is the code length minus one, so "12" selects item 1.
            firstCode.observe(this@AuthRegisterCodeActivity) {
                binding.codeIndicator.setCurrentItem(it.length - 1)
            }
            secondCode.observe(this@AuthRegisterCodeActivity) {
                binding.checkCodeIndicator.setCurrentItem(it.length - 1)

                // The comparison is triggered only when the confirmation reaches four digits.
                if (it.length == 4) {
                    viewModel.checkCodes()
                }
            }

            // Only true opens the dialog; reset later posts false, which fires this observer again
            // without reopening it.
            mismatch.observe(this@AuthRegisterCodeActivity) {
                if (it)
                    showCodesMismatchDialog()
            }
            submitting.observe(this@AuthRegisterCodeActivity) {
                // onSuccess sets RESULT_OK only if saving did not fail. continueWith runs either
                // way, so the screen also closes after a failure, just without that result.
                if (it) {
                    // Save the PIN, then report success on the UI executor and leave the screen
                    Task.callInBackground { sendHashedPin() }
                        .onSuccess({ setResult(Activity.RESULT_OK) }, Task.UI_THREAD_EXECUTOR)
                        .continueWith { onBackPressed() }
                }
            }

            // INVISIBLE keeps the confirmation row's space in the layout until the first code has
            // four digits.
            canSubmit.observe(this@AuthRegisterCodeActivity) {
                binding.titleCheckCode.visibility =
                    if (it) View.VISIBLE else View.INVISIBLE
                binding.checkCodeIndicator.visibility =
                    if (it) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_auth_register_code)

        // ViewModelProviders returns the same view model after a configuration change, so digits
        // entered so far are kept.
        viewModel = ViewModelProviders.of(this)[AuthRegisterCodeViewModel::class.java]

        binding.skipBtn.setOnClickListener {
            showPinNotSavedDialog()
        }

        // Each key passes its own digit as a one-character string.
        binding.viewDigitKeys.oneNumber.setOnClickListener {
            inputDigit("1")
        }
        binding.viewDigitKeys.twoNumber.setOnClickListener {
            inputDigit("2")
        }
        binding.viewDigitKeys.threeNumber.setOnClickListener {
            inputDigit("3")
        }
        binding.viewDigitKeys.fourNumber.setOnClickListener {
            inputDigit("4")
        }
        binding.viewDigitKeys.fiveNumber.setOnClickListener {
            inputDigit("5")
        }
        binding.viewDigitKeys.sixNumber.setOnClickListener {
            inputDigit("6")
        }
        binding.viewDigitKeys.sevenNumber.setOnClickListener {
            inputDigit("7")
        }
        binding.viewDigitKeys.eightNumber.setOnClickListener {
            inputDigit("8")
        }
        binding.viewDigitKeys.nineNumber.setOnClickListener {
            inputDigit("9")
        }
        binding.viewDigitKeys.zeroNumber.setOnClickListener {
            inputDigit("0")
        }
        binding.viewDigitKeys.deleteNumber.setOnClickListener {
            deleteDigit()
        }

        // Observers are registered last. LiveData delivers the current values to each new observer
        // once it is active, so the indicators start out matching the stored codes.
        observeViewModel()
    }
}
