/*
 * Fills a registration form with the user data from App.state.esia. After an e-mail check, it
 * opens UsersAgreementActivity under request code 1005 with the entered address. The agreement
 * screen's result becomes this activity's own result through setResultAndClose, which then closes
 * the screen. Cancel asks for confirmation before going to the authorization screen.
 */
package ru.privatix.giszkh2dev.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.databinding.ActivityRegistrationBinding
import ru.privatix.giszkh2dev.utils.FormatUtils
import ru.privatix.giszkh2dev.utils.setOnSafeClickListener
import java.util.regex.Pattern

class RegistrationActivity : BaseActivity() {

    /**
     * The binding reads the content view, so setContentView must run before any binding access in
     * onCreate.
     */
    private val binding: ActivityRegistrationBinding by viewBinding(ActivityRegistrationBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)

        setupToolbar()
        fillUserData()

        binding.btnNext.setOnSafeClickListener {
            if (!checkEmailError()){

                // The e-mail is passed on as typed, which includes an empty value.
                val intent = Intent(this, UsersAgreementActivity::class.java)
                    .putExtra(Intent.EXTRA_RESULT_RECEIVER, true)
                    .putExtra("SIGN_REGISTRATION", false)
                    .putExtra("USERMAIL", binding.mailView.text.toString())

                startActivityForResult(intent, 1005)
            }

        }
        binding.btnCancel.setOnSafeClickListener {
            val str = getString(R.string.aborted_operation)
            showConfirmDialogRes(str, R.string.common_yes, R.string.common_no, {openAuthorizationScreen("onCreate RegistrationActivity")}, null)
        }
    }



    /**
     * Returns true only for a non-empty address the pattern rejects, and it marks the field with
     * an error. An empty address counts as no error.
     */
    private fun checkEmailError(): Boolean {
        if (binding.mailView.text.toString().isEmpty())
            return false

        val matcher = EMAIL_PATTERN.matcher(binding.mailView.text.toString())

        if (!matcher.matches()) {
            binding.mailView.error = getString(R.string.modify_appeal_email_not_valid)
            return true
        }

        return false
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.back_arrow)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        // The window title is cleared so that only titleView shows text in the toolbar.
        title = ""
        binding.titleView.text = getString(R.string.registration_title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item is reported as handled, and only home has an effect.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return true
    }

    private fun fillUserData() {
        val user = App.state.esia

        binding.lastNameView.setText(user?.lastName ?: "")
        binding.firstNameView.setText(user?.firstName ?: "")
        binding.middleNameView.setText(user?.middleName ?: "")
        binding.phoneView.setText(FormatUtils.formatPhone(user?.phone))
        binding.snilsView.setText(FormatUtils.formatCode(user?.snils))
        binding.mailView.setText(user?.email ?: "")
    }

    // Result code 101 keeps the screen open
    private fun setResultAndClose(resultCode: Int) {
        setResult(resultCode)
        if (resultCode != 101)
            onBackPressed()
    }

    /**
     * Both 1005 outcomes pass the result on and close. Any other request goes to super and then
     * also closes with its result code, unless that code is 101.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1005 && resultCode == RESULT_OK){

            setResultAndClose(RESULT_OK)
        }
        else if (requestCode == 1005 && resultCode == RESULT_CANCELED){
            setResultAndClose(resultCode)
        }
        else{
            super.onActivityResult(requestCode, resultCode, data)
            setResultAndClose(resultCode)
        }
    }
    companion object{
        private val EMAIL_PATTERN = Pattern.compile("\\b[\\w\\-_.]+@[a-zA-Z0-9\\-_]+(\\.[a-zA-Z0-9\\-_]+)*\\.[a-zA-Z]+\\b")
    }
}
