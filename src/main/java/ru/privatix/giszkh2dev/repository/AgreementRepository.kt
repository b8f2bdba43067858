/*
 * Fetches the acquiring agreements from App.getApi() in a Bolts background task and returns the
 * response unchanged.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task

import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.AgreementsResponse

object AgreementRepository {

    fun fetchAgreements(): Task<AgreementsResponse> {
        return Task.callInBackground { App.getApi().getAcquiringAgreements() }
    }
}
