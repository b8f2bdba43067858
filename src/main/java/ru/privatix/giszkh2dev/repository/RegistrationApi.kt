package ru.privatix.giszkh2dev.repository

import bolts.Task as i_2
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.RegistrationRequest
import ru.privatix.giszkh2dev.models.api.RegistrationResponse

/**
 * Only this function is visible outside the file; sendRegistration is file-private.
 */
fun requestRegistration(email: String): i_2<RegistrationResponse> =
  i_2.callInBackground { sendRegistration(email) }

private fun sendRegistration(email: String): RegistrationResponse =
  App.getApi().registerUser(RegistrationRequest(email))
