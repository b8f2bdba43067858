/*
 * Pings the server on a background thread and discards any response.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App

object EchoCall {

    private fun callEcho() {
        App.getApi().ping()
    }

    fun echo2() = Task.callInBackground {
        callEcho()
    }
}
