package ru.privatix.giszkh2dev.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.privatix.giszkh2dev.utils.FileUtils

/**
 * Reports each connectivity change to the listener as available or unavailable, by whether any
 * network has the INTERNET capability.
 */
class NetworkStateReceiver(private val listener: NetworkListener) : BroadcastReceiver() {

    interface NetworkListener {
        fun onNetworkAvailable()
        fun onNetworkUnavailable()
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (FileUtils.isNetworkAvailable(context)) listener.onNetworkAvailable()
        else listener.onNetworkUnavailable()
    }
}
