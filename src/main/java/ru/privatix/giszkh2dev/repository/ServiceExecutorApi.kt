package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.api.PremiseServiceExecutorsRequest
import ru.privatix.giszkh2dev.models.domain.PremiseServiceExecutor

@Suppress("MemberVisibilityCanBePrivate")
object ServiceExecutorApi {

  private fun sendServiceExecutorDetails(organizationID: String): PremiseServiceExecutor =
    App.getApi().getPremiseServiceExecutor(organizationID)

  private fun sendServiceExecutorsList(request: PremiseServiceExecutorsRequest) =
    App.getApi().getPremiseServiceExecutors(request)

  fun requestServiceExecutor(organizationID: String): Task<PremiseServiceExecutor> =
    Task.callInBackground { sendServiceExecutorDetails(organizationID) }

  fun requestServiceExecutors(addressData: AddressData): Task<List<PremiseServiceExecutor>> {
    // Address fields are read when this method is called, before Task.e receives the block. The
    // house ID goes through its Safe getter, while apartment and room IDs are passed as they are.
    val request = PremiseServiceExecutorsRequest(
      addressData.areaSafe.houseIDSafe,
      addressData.areaSafe.apartmentID,
      addressData.areaSafe.roomID
    )
    return Task.callInBackground { sendServiceExecutorsList(request) }
  }
}
