/*
 * Re-selects the metering device in ReadingsActivity from the current address data, then shows the
 * error's message with a close button.
 */
package ru.privatix.giszkh2dev.activities.meterings

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.domain.MeteringDevice

class DeviceLoadCallback(
    private val device: MeteringDevice,
    private val activity: ReadingsActivity,
    private val error: ApiException
)
    : ResponseCallback<Void?>() {


    /**
     * The device is looked up by its ID so the activity gets the entry held in current address
     * state.
     */
    override fun onStart() {
        // Обновить выбранный прибор учёта из текущего адреса
        activity.setDevice(
            App.getStateOrNew().currentAddressDataSafe.getMeteringDeviceByID(device.meteringDeviceID)
        )

        // Отобразить сообщение об ошибке
        activity.showMessageWithAction(error.getDetailsSafe().message, R.string.common_close) {
            // Closing the message reloads the screen's data.
            activity.loadDataStatic()
        }
    }

}
