/*
 * Carries a metering device's readings, resource code and last update time, with every field
 * mutable.
 */
package ru.privatix.giszkh2dev.models.api

class DeviceValuesRequest(
    var meteringDeviceID: String,
    var meteringDeviceRootID: String,
    var resourceCode: String,
    var reading: List<String>,
    var skipCheckMetering: Boolean,
    var lastUpdateUnixTime: String
)
