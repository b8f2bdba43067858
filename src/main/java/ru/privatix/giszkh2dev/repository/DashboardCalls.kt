/*
 * Builds the request for each of four dashboard widgets from an AddressData and runs the matching
 * API call on a background thread. Each public load method wraps one private call in
 * Task.callInBackground, so the blocking network call never runs on the caller's thread and any
 * exception it throws becomes the Task's error. The private calls read only their argument,
 * App.getState() and App.getApi(), and share no state, so the four loads can be started in any
 * order or together.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.api.dashboard.AppealsDashboardInfoRequest
import ru.privatix.giszkh2dev.models.api.dashboard.AppealsDashboardInfoResponse
import ru.privatix.giszkh2dev.models.api.dashboard.DocumentsDashboardInfoRequest
import ru.privatix.giszkh2dev.models.api.dashboard.DocumentsDashboardInfoResponse
import ru.privatix.giszkh2dev.models.api.dashboard.MeteringDevicesDashboardInfoRequest
import ru.privatix.giszkh2dev.models.api.dashboard.MeteringDevicesDashboardInfoResponse
import ru.privatix.giszkh2dev.models.api.dashboard.VotingsDashboardInfoResponse

object DashboardCalls {

    /**
     * Sends the houses to leave out, not the ones to include. For example, if the current address
     * has two accounts in house A and the user's accounts cover A, B and B, currentFiases is [A]
     * and the ignore list is [B].
     */
    private fun callAppealsDashboard(addressData: AddressData): AppealsDashboardInfoResponse {
        // ФИАС домов, относящихся к текущему адресу
        val currentFiases = addressData.accountListSafe.asSequence()
            .map { it.getFiasHouseAddressSafe().houseSafe.guid }
            .distinct()
            .toList()

        // ФИАС остальных домов из лицевых счетов пользователя, которые нужно исключить
        val allFiassesForIgnore = App.getState().getAccountsSafe().asSequence()
            .map { it.getFiasHouseAddressSafe().houseSafe.guid }
            .distinct()
            .filterNot { fias -> currentFiases.any { it == fias } }
            .toList()

        return App.getApi().getAppealsDashboardInfo(
            AppealsDashboardInfoRequest(
                allFiassesForIgnore
            )
        )
    }

    private fun callDocumentsDashboard(addressData: AddressData): DocumentsDashboardInfoResponse {
        return App.getApi().getDocumentsDashboardInfo(
            when {
                // The most specific non-blank ID wins, with room before apartment before house.
                // With roomID blank and apartmentID set, only apartmentID is sent; with none set,
                // an empty request goes out.
                !addressData.area?.roomID.isNullOrBlank() -> DocumentsDashboardInfoRequest(roomID = addressData.area?.roomID)
                !addressData.area?.apartmentID.isNullOrBlank() -> DocumentsDashboardInfoRequest(
                    apartmentID = addressData.area?.apartmentID
                )
                !addressData.area?.houseID.isNullOrBlank() -> DocumentsDashboardInfoRequest(houseID = addressData.area?.houseID)
                else -> DocumentsDashboardInfoRequest()
            }
        )
    }

    private fun callMeteringDevicesDashboard(addressData: AddressData): MeteringDevicesDashboardInfoResponse {
        // A missing area or house ID becomes an empty string, and each null accountID also becomes
        // an empty string, so the account list keeps one entry per account.
        return App.getApi().getMeteringDevicesDashboardInfo(
            MeteringDevicesDashboardInfoRequest(
                addressData.area?.houseIDSafe ?: "",
                addressData.area?.apartmentID,
                addressData.area?.roomID,
                addressData.accountListSafe.map { it.accountID ?: "" },
                true
            )
        )
    }

    private fun callVotingsDashboard(addressData: AddressData): VotingsDashboardInfoResponse {
        return App.getApi().getVotingsDashboardInfo(addressData.area?.houseIDSafe ?: "")
    }

    fun loadAppealsDashboard(addressData: AddressData): Task<AppealsDashboardInfoResponse> {
        return Task.callInBackground {
            callAppealsDashboard(addressData)
        }
    }

    fun loadDocumentsDashboard(addressData: AddressData): Task<DocumentsDashboardInfoResponse> {
        return Task.callInBackground {
            callDocumentsDashboard(addressData)
        }
    }

    fun loadMeteringDevicesDashboard(addressData: AddressData): Task<MeteringDevicesDashboardInfoResponse> {
        return Task.callInBackground {
            callMeteringDevicesDashboard(addressData)
        }
    }

    fun loadVotingsDashboard(addressData: AddressData): Task<VotingsDashboardInfoResponse> {
        return Task.callInBackground {
            callVotingsDashboard(addressData)
        }
    }
}
