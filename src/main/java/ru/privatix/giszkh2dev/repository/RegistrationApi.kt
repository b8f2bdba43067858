/*
 * Sends a registration request for an email address through App.getApi() on a Bolts background
 * thread; any exception becomes the returned task's error.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.RegistrationRequest
import ru.privatix.giszkh2dev.models.api.RegistrationResponse

fun requestRegistration(email: String): Task<RegistrationResponse> =
  Task.callInBackground { sendRegistration(email) }

private fun sendRegistration(email: String): RegistrationResponse =
  App.getApi().registerUser(RegistrationRequest(email))
