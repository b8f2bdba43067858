package ru.privatix.giszkh2dev.repository

import d.i_2
import ru.privatix.giszkh2dev.App

object EchoCall {

    /**
     * The response is discarded, and echo2 yields no payload.
     */
    private fun callEcho() {
        App.getApi().echo()
    }

    fun echo2() = i_2.e {
        callEcho()
    }
}
