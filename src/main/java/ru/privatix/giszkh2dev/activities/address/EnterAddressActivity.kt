/*
 * Shows a house address received as a string extra and lets the user enter a flat number. On the
 * enter button it looks up the matching FiasHouseAddress, first among the accounts and then in the
 * state's address list, and looks up the municipality among the accounts only. If an address is
 * found, it returns RESULT_OK with the flat number and both objects as JSON; otherwise the button
 * does nothing.
 */
package ru.privatix.giszkh2dev.activities.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.models.domain.FiasHouseAddress
import ru.privatix.giszkh2dev.models.domain.Oktmo
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.clearText

class EnterAddressActivity: BaseActivity() {

    private var toolbar: Toolbar? = null
    private var addressText: TextView? = null
    private var flatNumberEdit: EditText? = null
    private var clearFlatNumber: ImageView? = null
    private var enterButton: Button? = null

    private var title: String? = null
    private var address: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_enter_address)
        bindViews()

        title = getString(R.string.enter_address_title)

        setClickListeners()

        setSupportActionBar(toolbar)

        supportActionBar?.setTitle(title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The same EXTRA_FIAS_HOUSE_ADDRESS key brings in a plain formatted address string and
        // sends back a JSON object in the result.
        address = intent.getStringExtra(EXTRA_FIAS_HOUSE_ADDRESS)
        addressText?.text = address
    }

    private fun setClickListeners() {
        clearFlatNumber?.setOnClickListener {view: View ->
            flatNumberEdit?.clearText()
        }
        enterButton?.setOnClickListener {view: View ->
            val fiasHousAddress = findFiasHouseAddress(address)
            val municipality = findMunicipality(address)
            if (fiasHousAddress != null) {
                val intent = Intent()
                // The apartment number goes out as an Int, whatever FieldUtils.parseIntOrZero
                // returns for the trimmed text.
                intent.putExtra(EXTRA_APARTMENT_NUMBER, FieldUtils.parseIntOrZero(flatNumberEdit?.text.toString().trim()))
                intent.putExtra(EXTRA_FIAS_HOUSE_ADDRESS, App.gson.toJson(fiasHousAddress))
                // The municipality is null when the address matched only the state's address list
                // and no account, and it is serialized as JSON even then.
                intent.putExtra(EXTRA_MUNICIPALITY, App.gson.toJson(municipality))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Returns the oktmo of the first account whose formatted address equals the given string
     * exactly, or null when no account matches.
     */
    private fun findMunicipality(formattedAddress: String?): Oktmo? {
        for (account in App.state.getAccountsSafe())
            if (formattedAddress == account.getFiasHouseAddressSafe().formattedAddressSafe) {
                return account.getFiasHouseAddressSafe().oktmo
            }
        return null
    }

    /**
     * Accounts take priority, and the state's address list is searched only if no account matched.
     * In both loops the first exact match wins, and the result is null if neither loop finds one.
     */
    private fun findFiasHouseAddress(formattedAddress: String?): FiasHouseAddress? {
        var fiasHouseAddress: FiasHouseAddress? = null
        for (account in App.state.getAccountsSafe())
            if (formattedAddress == account.getFiasHouseAddressSafe().formattedAddressSafe) {
                fiasHouseAddress = account.getFiasHouseAddressSafe()
                break
            }
        if (fiasHouseAddress == null)
            for (fiasHouseAddress1 in App.state.getFiasHouseAddressListSafe())
                if (formattedAddress == fiasHouseAddress1.formattedAddressSafe) {
                    fiasHouseAddress = fiasHouseAddress1
                    break
                }
        return fiasHouseAddress
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        addressText = findViewById(R.id.address_text)
        flatNumberEdit = findViewById(R.id.flat_number_edit)
        clearFlatNumber = findViewById(R.id.clear_flat_number)
        enterButton = findViewById(R.id.enter_button)
    }

    companion object {
        private const val EXTRA_APARTMENT_NUMBER = "EXTRA_APARTMENT_NUMBER"
        private const val EXTRA_FIAS_HOUSE_ADDRESS = "EXTRA_FIAS_HOUSE_ADDRESS"
        private const val EXTRA_MUNICIPALITY = "EXTRA_MUNICIPALITY"
    }
}
