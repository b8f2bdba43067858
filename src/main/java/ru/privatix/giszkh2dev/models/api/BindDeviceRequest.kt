/*
 * Groups a device's token, system, model and name into one request.
 */
package ru.privatix.giszkh2dev.models.api

data class BindDeviceRequest(
    val deviceToken: String,
    val deviceSystem: String,
    val deviceModel: String,
    val deviceName: String,
)
