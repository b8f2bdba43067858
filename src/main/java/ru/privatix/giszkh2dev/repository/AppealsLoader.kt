/*
 * Wraps each appeal and support API call in a Bolts Task so that the blocking network call runs on
 * the background executor and the caller receives the result or the error through the task. Most
 * methods return the API result as it is. The others change it or where it is delivered:
 * loadAppeals builds its request from the app's shared address map and sorts the reply, and
 * loadAppealDetails delivers its result on the UI thread. Methods that change an appeal pass the
 * appeal id together with lastUpdateUnixTime.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.api.appeals.AppealAssessAnswerRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealCreateUpdateRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealCreateUpdateResponse
import ru.privatix.giszkh2dev.models.api.appeals.AppealDeleteRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealDetailsRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealRecallRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealViewRequest
import ru.privatix.giszkh2dev.models.api.appeals.AppealsRequest
import ru.privatix.giszkh2dev.models.api.appeals.RecreateAppealRequest
import ru.privatix.giszkh2dev.models.api.appeals.RecreateAppealResponse
import ru.privatix.giszkh2dev.models.api.support.CreateContactingSupportRequest
import ru.privatix.giszkh2dev.models.domain.appeals.Appeal
import ru.privatix.giszkh2dev.models.domain.appeals.AppealDetails
import ru.privatix.giszkh2dev.models.domain.appeals.AppealView

object AppealsLoader {
    /**
     * page and itemsPerPage are passed to the API call unchanged; the result is the server's page
     * sorted newest first.
     */
    fun loadAppeals(
        addressData: AddressData,
        sentAppealsOnly: Boolean,
        page: Int,
        itemsPerPage: Int
    ): Task<List<Appeal>> {
        return Task.callInBackground {
            // FIAS ids of all other known addresses
            val addresses = App.getState().addressDataMap.filterValues {
                // Addresses are compared by fiasHouseIDSafe, so every map entry with the same id
                // as addressData is excluded, whichever key it is stored under.
                it.fiasHouseIDSafe != addressData.fiasHouseIDSafe
            }
                .filterValues { it.fiasHouseIDSafe.isNotBlank() }
                .map { it.value.fiasHouseIDSafe }
                .toSet()

            // toSet() removes duplicate ids, so two stored addresses in the same house produce one
            // entry.
            val request = AppealsRequest(addresses, sentAppealsOnly)
            // If this call throws, the task faults and the onSuccess sort below is skipped, so the
            // caller sees the error instead of a list.
            App.getApi().getAppeals(request, page, itemsPerPage)
        }.onSuccess { task ->
            task.result
                .appeals
                .sortedByDescending { it.lastUpdateUnixTime }
        }
    }

    fun loadAppealDetails(request: AppealDetailsRequest): Task<AppealDetails> {
        // The continuation is given Task.UI_THREAD_EXECUTOR, so callers of this method receive the
        // details on the main thread; the other methods here complete on a background thread.
        return Task.callInBackground {
            App.getApi().getAppealDetails(request)
        }.onSuccess({ it.result }, Task.UI_THREAD_EXECUTOR)
    }

    fun loadAppealView(request: AppealViewRequest): Task<AppealView> {
        return Task.callInBackground { App.getApi().getAppealView(request) }
    }

    /**
     * lastUpdateUnixTime is sent with the id, as in assessAppeal and recallAppeal, so the server
     * receives the version of the appeal the client last saw.
     */
    fun deleteAppeal(appealId: String, lastUpdateUnixTime: Long): Task<Unit> {
        return Task.callInBackground {
            App.getApi().deleteAppeal(AppealDeleteRequest(appealId, lastUpdateUnixTime))
        }
    }

    fun sendSupportRequest(request: CreateContactingSupportRequest): Task<String> {
        return Task.callInBackground { App.getApi().createSupportIssue(request) }
    }

    fun createAppeal(request: AppealCreateUpdateRequest): Task<AppealCreateUpdateResponse> {
        return Task.callInBackground { App.getApi().createAppeal(request) }
    }

    /**
     * Returns whatever Boolean the API reports for the receiving organization; nothing is cached
     * here, so each call is a new request.
     */
    fun checkLiabilityWarning(receiverOrganizationID: String): Task<Boolean> {
        return Task.callInBackground { App.getApi().checkLiability(receiverOrganizationID) }
    }

    fun updateAppeal(request: AppealCreateUpdateRequest): Task<AppealCreateUpdateResponse> {
        return Task.callInBackground { App.getApi().updateAppeal(request) }
    }

    fun assessAppeal(appealId: String, declineComment: String, answer: String, lastUpdateUnixTime: Long): Task<Unit> {
        return Task.callInBackground {
            App.getApi().assessAppealAnswer(
                AppealAssessAnswerRequest(
                    appealId,
                    declineComment,
                    answer,
                    lastUpdateUnixTime
                )
            )
        }
    }

    fun recreateAppeal2(request: RecreateAppealRequest): Task<RecreateAppealResponse> {
        return Task.callInBackground { App.getApi().recreateAppeal(request) }
    }

    fun recallAppeal(appealId: String, lastUpdateUnixTime: Long): Task<Unit> {
        return Task.callInBackground {
            App.getApi().recallAppeal(AppealRecallRequest(appealId, lastUpdateUnixTime))
        }
    }
}
