/*
 * Loads metering devices, their verifications and their readings, and sends new readings, each as
 * a Bolts background task. The device and verification loads return nothing. They write their
 * sorted results into address data, either the one passed in or the app state's current one, so
 * callers read those objects once the task succeeds. Readings are instead returned, reduced to the
 * latest entry of each known reading type.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.MaxSearchValuesDepthResponse
import ru.privatix.giszkh2dev.models.api.DeviceValuesRequest
import ru.privatix.giszkh2dev.models.api.DeviceValuesResponse
import ru.privatix.giszkh2dev.models.api.MeteringDeviceValuesRequest
import ru.privatix.giszkh2dev.models.api.MeteringDevicesRequest
import ru.privatix.giszkh2dev.models.domain.MeteringDevice
import ru.privatix.giszkh2dev.models.domain.MeteringValues
import ru.privatix.giszkh2dev.models.domain.MunicipalResource
import ru.privatix.giszkh2dev.models.domain.Period

object MeteringRepository {

    /**
     * Reads the API's maxSearchValuesDepth property in the background, with no further processing.
     */
    fun getMaxSearchValuesDepth(): Task<MaxSearchValuesDepthResponse> =
        Task.callInBackground { App.getApi().maxSearchValuesDepth }

    /**
     * The sorted device list is stored in addressData rather than returned, so the task only
     * signals completion or failure.
     */
    fun loadMeteringDevices(addressData: AddressData): Task<Void> =
        Task.callInBackground {
            App.getApi().getMeteringDevices(
                MeteringDevicesRequest(addressData.areaSafe)
            )
        }
            .onSuccess { task ->
                val devices = task.result.meteringDevices
                    .sortedBy { it.meteringDeviceNumber }
                // each device keeps its resources sorted by name
                devices.forEach { device ->
                    device.municipalResources = device.municipalResources.sortedBy { it.resourceNameSafe }
                }
                // Replaces any earlier list on addressData with the newly sorted one.
                addressData.meteringDeviceList = devices
            }
            .makeVoid()

    /**
     * The result replaces the verification list of the app state's current address data, not of an
     * address passed in.
     */
    fun loadVerifications(meteringDevice: MeteringDevice): Task<Void> =
        Task.callInBackground { App.getApi().getMeteringDeviceVerifications(meteringDevice.meteringDeviceID) }
            .onSuccess { task ->
                App.getState().currentAddressDataSafe.meteringDeviceVerificationList =
                    task.result.deviceVerificationsSafe
            }
            .makeVoid()

    /**
     * Keeps only BASE, CURRENT, VERIFICATION and CALIBRATION readings and the newest of each type,
     * returned oldest first; for example, CURRENT readings updated at 100 and 200 plus a BASE at
     * 150 give [BASE 150, CURRENT 200].
     */
    fun getReadings(
        meteringDeviceID: String,
        meteringDeviceRootId: String,
        resource: MunicipalResource,
        period: Period,
    ): Task<List<MeteringValues>> =
        Task.callInBackground {
            App.getApi().getMeteringDeviceValues(
                MeteringDeviceValuesRequest(
                    meteringDeviceID,
                    meteringDeviceRootId,
                    resource,
                    period
                )
            )
        }.onSuccess { task ->
            task.result.readingList.orEmpty()
                .filter { it.readingType != null }
                .filter {
                    "BASE" == it.readingType ||
                            "CURRENT" == it.readingType ||
                            "VERIFICATION" == it.readingType ||
                            "CALIBRATION" == it.readingType
                }
                .groupBy { it.readingType!! }
                .mapValues {
                    // Groups made by groupBy are never empty, so maxBy always finds an entry; a
                    // null lastUpdateDate counts as 0 and loses to any dated reading.
                    it.value.maxBy { it.lastUpdateDate ?: 0L }
                }
                .values
                .sortedBy { it.lastUpdateDate ?: 0L }
        }

    /**
     * Sends the readings exactly as given and returns the server's reply on the background thread,
     * with no check of its content.
     */
    fun sendDeviceValues(
        meteringDeviceId: String,
        meteringDeviceRootId: String,
        resourceCode: String,
        readings: List<String>,
        skipCheckMetering: Boolean,
        lastUpdateUnixTime: String,
    ): Task<DeviceValuesResponse> =
        Task.callInBackground {
            App.getApi().addDeviceValues(
                DeviceValuesRequest(
                    meteringDeviceId,
                    meteringDeviceRootId,
                    resourceCode,
                    readings,
                    skipCheckMetering,
                    lastUpdateUnixTime
                )
            )
        }
}
