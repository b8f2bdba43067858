/*
 * Collects a house address, optional flat and room numbers and an account number, then asks the
 * server to bind that account. The address either comes back from
 * SelectAddressesForAccountActivity as JSON in an intent extra or is prefilled from the current
 * address when the user owns it and it has no accounts yet. One shared text watcher re-evaluates
 * the apply button from the length counters after every edit, while required fields are checked
 * only on submit. submitNewAccount builds a BindNewAccountRequest and loads it asynchronously, and
 * bindCallback turns the result into a dialog.
 */
package ru.privatix.giszkh2dev.activities.account

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.activities.address.SelectAddressesForAccountActivity
import ru.privatix.giszkh2dev.databinding.ActivityNewAccountBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.EmptyTextWatcher
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.api.BindNewAccountRequest
import ru.privatix.giszkh2dev.models.api.BindNewAccountResponse
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress
import ru.privatix.giszkh2dev.models.domain.convertToShortForm
import ru.privatix.giszkh2dev.repository.AccountRepository
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.isVisibleView

class NewAccountActivity : BaseActivity() {

    private val binding by viewBinding(ActivityNewAccountBinding::bind)

    companion object {
        // Identifies the picker result in onActivityResult; results with any other request code go
        // straight to super.
        private const val SELECT_ADDRESSES_REQUEST_CODE = 1001
    }

    /**
     * Picked or prefilled house: its houseCodeSave is sent as the address id and its addressSave
     * is shown.
     */
    private var selectedAddress: ShortFiasHouseAddress? = null
    /**
     * Flat and room values pushed into the fields by fillAddressFields; submission reads the
     * fields, not these properties.
     */
    private var flatNumber: String? = null
    private var roomNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any layout or listener is set up when the app state is not ready.
        if (!isAppStateReady()) {
            return
        }
        setContentView(R.layout.activity_new_account)
        setupToolbar()
        setupListeners()
    }

    private fun openAddressPicker() {
        val intent = Intent(this, SelectAddressesForAccountActivity::class.java)
        startActivityForResult(intent, SELECT_ADDRESSES_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SELECT_ADDRESSES_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Gson yields null when the extra is absent, which leaves the address view empty. Flat
            // and room are reset because they belonged to the previously chosen house.
            selectedAddress = App.getGson().fromJson(
                data?.getStringExtra("EXTRA_FIAS_HOUSE_ADDRESS"),
                ShortFiasHouseAddress::class.java
            )
            flatNumber = ""
            roomNumber = ""
            fillAddressFields()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun fillAddressFields() {
        binding.addressView.text = selectedAddress?.addressSave
        binding.flatNumberView.setText(flatNumber)
        binding.roomNumberView.setText(roomNumber)
    }

    /**
     * Shared by the flat, room and account fields, so editing any of them refreshes the apply
     * button.
     */
    private val counterWatcher = object : EmptyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            refreshSubmitButton()
        }
    }

    private fun refreshSubmitButton() {
        // Enabled only while neither overflow counter view is visible and the account counter text
        // is not red. FieldUtils drives those counters, so this check depends on how it signals
        // limits. Empty fields are not considered here.
        binding.applyButton.isEnabled = !binding.flatNumberViewCounter.isVisibleView() &&
                !binding.roomNumberViewCounter.isVisibleView() &&
                binding.accountNumberViewCounter.currentTextColor != Color.RED
    }

    private fun isFormValid(): Boolean {
        // The address text and the account number must both be non-blank; flat and room are
        // optional.
        return !binding.addressView.text.isNullOrBlank() &&
                binding.accountNumberView.text.isNullOrBlank().not()
    }

    private fun setupListeners() {
        binding.addressView.setOnClickListener {
            openAddressPicker()
        }

        binding.infoRoomIcon.setOnClickListener {
            showMessageRes(R.string.account_info_room_message, R.string.common_close)
        }

        // Flat and room are limited to 255 characters through overflow counters, and the account
        // number to 30 through a remaining counter.
        FieldUtils.setupOverflowCounter(binding.flatNumberView, binding.flatNumberViewCounter, 255)
        binding.flatNumberView.addTextChangedListener(counterWatcher)

        FieldUtils.setupOverflowCounter(binding.roomNumberView, binding.roomNumberViewCounter, 255)
        binding.roomNumberView.addTextChangedListener(counterWatcher)

        binding.infoAccountIcon.setOnClickListener {
            showMessageRes(R.string.account_info_account_message, R.string.common_close)
        }

        FieldUtils.setupRemainingCounter(binding.accountNumberView, binding.accountNumberViewCounter, 30)
        binding.accountNumberView.addTextChangedListener(counterWatcher)

        binding.cancelButton.setOnClickListener {
            onBackPressed()
        }

        binding.applyButton.setOnClickListener {
            submitNewAccount()
        }

        // Prefill runs after the watchers are attached, so the setText calls in fillAddressFields
        // also refresh the button. It applies only when the user owns the current area and its
        // account list is null or empty, such as an owner with no bound accounts yet.
        App.getStateOrNew().currentAddressDataSafe.let { currentAddress: AddressData ->
            if (
                currentAddress.areaSafe.ownerSafe &&
                (currentAddress.accountList.isNullOrEmpty())
            ) {
                selectedAddress = currentAddress.fiasHouseAddress.convertToShortForm()
                flatNumber = currentAddress.areaSafe.getFlatNumberSafe()
                roomNumber = currentAddress.areaSafe.roomNumberSafe
                fillAddressFields()
            }
        }
    }

    private fun submitNewAccount() {
        if (!isFormValid()) {
            showMessageRes(R.string.to_fill_required_fields_message_051, R.string.common_close)
            return
        }

        // Falls back to an empty id when no address object is held. All values are trimmed so
        // surrounding spaces are not sent.
        val addressGuid = selectedAddress?.houseCodeSave ?: ""
        val flatNumber = binding.flatNumberView.text.toString().trim()
        val roomNumber = binding.roomNumberView.text.toString().trim()
        val accountNumber = binding.accountNumberView.text.toString().trim()

        val request = BindNewAccountRequest(
            addressGuid, flatNumber, roomNumber, accountNumber
        )

        loadAsync(
            AccountRepository.bindNewAccount2(request),
            bindCallback
        )
    }

    private val bindCallback = object : ResponseCallback<BindNewAccountResponse>() {
        override fun handleError(e: ApiException?): Boolean {
            // Two known error titles map to localized texts; other errors show their details
            // message, which may be null.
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

            showMessageText(message, R.string.common_close)
            return true
        }

        override fun onSuccess(t: BindNewAccountResponse?) {
            // The confirmation quotes the account field's current untrimmed text rather than the
            // trimmed value that was sent; closing it leaves the screen.
            val message = getString(
                R.string.add_new_account_message_new1,
                binding.accountNumberView.text.toString()
            )
            showMessageString(message, R.string.common_close, {
                onBackPressed()
            })
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
        }
    }
}
