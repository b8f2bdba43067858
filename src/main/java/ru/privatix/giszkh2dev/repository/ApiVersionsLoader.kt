/*
 * Fetches the server's API version list on a Bolts background thread and hands it back as a Task.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.ApiVersionsResponse

object ApiVersionsLoader {
    fun loadApiVersions(): Task<ApiVersionsResponse> {
        return Task.callInBackground { App.getApi().getApiVersions() }
    }
}
