/*
 * Wraps the API calls for agreement information, the privacy rules download and agreement
 * acceptance in Bolts background tasks, returning each result unchanged.
 */
package ru.privatix.giszkh2dev.repository

import android.net.Uri

import bolts.Task

import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.AgreementInformationResponse

object PrivacyRepository {

    fun fetchAgreementInformation(): Task<AgreementInformationResponse> {
        return Task.callInBackground { App.getApi().getAgreementInformation() }
    }

    fun downloadPrivacyPolicy(): Task<Uri> {
        return Task.callInBackground { App.getApi().downloadRules() }
    }

    /**
     * Completes once acceptUserAgreement returns; a thrown exception faults the task instead.
     */
    fun updateAgreementInformation2(): Task<Unit> {
        return Task.callInBackground { App.getApi().acceptUserAgreement() }
    }
}
