/*
 * Looks up the running app version in the loaded API versions, sets the SSO login and logout paths
 * in AppConfig based on it, and publishes the match through LiveData. The published value is null
 * when the version isn't listed or the load fails.
 */
package ru.privatix.giszkh2dev.activities

import androidx.lifecycle.MutableLiveData

import ru.privatix.giszkh2dev.AppConfig
import ru.privatix.giszkh2dev.ScheduledWorksViewModel
import ru.privatix.giszkh2dev.models.domain.ApiVersion
import ru.privatix.giszkh2dev.repository.ApiVersionsLoader

class VersionsViewModel : ScheduledWorksViewModel() {
    /**
     * postValue is used because the continuations may run on a background thread.
     */
    private var versionsLiveData = MutableLiveData<ApiVersion>()

    fun loadVersions(currentVersion: String){
        ApiVersionsLoader.loadApiVersions().onSuccess {
            if (it.isCompleted) {
                val result = it.result
                // Takes the first entry whose version string equals currentVersion, or null if
                // there is none.
                val foundVersion = result.versionsSafe.find { version -> version.version == currentVersion }

                // Versions published for Android use the regular SSO paths, all others the mobile ones
                if (foundVersion != null && foundVersion.androidPublished) {
                    AppConfig.routeUrl = "sso/esialogin?entryPoint=mobile"
                    AppConfig.sessionValue = "sso/logout?entryPoint=mobile"
                } else {
                    AppConfig.routeUrl = "sso-mobile/esialogin?entryPoint=mobile"
                    AppConfig.sessionValue = "sso-mobile/logout?entryPoint=mobile"
                }

                // This can post null when the version isn't listed; the mobile paths are still set
                // above.
                versionsLiveData.postValue(foundVersion)
            }
            if (it.isFaulted) {
                versionsLiveData.postValue(null)
            }
        }.continueWith {
            // Runs when the load or the success block failed: observers receive null, and the task
            // is passed to mapTaskError.
            if (it.isFaulted) {
                versionsLiveData.postValue(null)

                mapTaskError(it)
            }
        }
    }

    fun getVersionsLiveData(): MutableLiveData<ApiVersion> {
        return versionsLiveData
    }
}
