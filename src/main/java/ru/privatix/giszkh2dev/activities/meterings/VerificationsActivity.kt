/*
 * Shows verification records for one metering device and service, both passed in as JSON extras.
 * onCreate binds the views and decodes the device and service, then starts loading verifications
 * for the device. When the request callback starts, populateList reads the verification list from
 * the current address state, keeps the entries whose service name matches, and hands them to the
 * adapter. When nothing matches, the no-verifications view is shown instead. Nothing is loaded if
 * the app state is not ready or no device was decoded.
 */
package ru.privatix.giszkh2dev.activities.meterings

import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.VerificationsAdapter
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.domain.DeviceVerification
import ru.privatix.giszkh2dev.models.domain.MeteringDevice
import ru.privatix.giszkh2dev.models.domain.Resource
import ru.privatix.giszkh2dev.repository.MeteringRepository

/**
 * Экран для отображения информации о поверке прибора
 */
class VerificationsActivity : BaseActivity() {

    private var listView: ListView? = null
    private var adapter: VerificationsAdapter? = null
    private var noVerificationsView: View? = null

    private var device: MeteringDevice? = null
    private var resource: Resource? = null
    /**
     * Filled only by populateList, which appends matching entries to it.
     */
    private val verifications = mutableListOf<DeviceVerification>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here leaves the layout unset and starts no loading.
        if(!isAppStateReady())
            return;

        setContentView(R.layout.activity_verifications)

        setupViews()
        loadDeviceAndResource()
        fetchVerifications()
    }

    private fun setupViews() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        listView = findViewById(R.id.list_view)
        noVerificationsView = findViewById(R.id.no_verifications)
    }

    private fun loadDeviceAndResource() {
        val gson = App.getGson()
        // Загрузка данных прибора и услуги из Intent
        device = gson.fromJson(intent.getStringExtra("EXTRA_DEVICE"), MeteringDevice::class.java)
        resource = gson.fromJson(intent.getStringExtra("EXTRA_RESOURCE"), Resource::class.java)
    }

    private fun fetchVerifications() {
        // Without a decoded device, no request is made and the list keeps no adapter.
        device?.let { d ->
            loadAsync(
                MeteringRepository.loadVerifications(d),
                object : ResponseCallback<Void>() {
                    override fun onStart() {
                        // The list is built from shared address state, not from a result value
                        // passed to this callback.
                        populateList()
                    }

                    override fun handleError(error: ApiException): Boolean {
                        // Обработка ошибки загрузки данных о поверках
                        return false
                    }
                }
            )
        }
    }

    private fun populateList() {
        val verificationsList = App.getStateOrNew().currentAddressDataSafe.meteringDeviceVerificationList

        verificationsList?.let {
            for (verification in it) {
                // Entries are kept by service name alone; the device is not compared.
                if (verification.resource.resourceNameSafe == resource?.resourceNameSafe) {
                    verifications.add(verification)
                }
            }
        }

        // The no-verifications view and the list adapter are both driven by the same filtered
        // list.
        noVerificationsView?.visibility = if (verifications.isEmpty()) View.VISIBLE else View.GONE

        // Both counts come from the first matching verification, and are 0 when nothing matches.
        adapter = VerificationsAdapter(
            this,
            if (verifications.isEmpty()) 0 else verifications[0].endReadingCount,
            if (verifications.isEmpty()) 0 else verifications[0].startReadingCount
        ).apply {
            addAll(verifications)
        }

        listView?.let { it.adapter = adapter }
    }

    companion object
}
