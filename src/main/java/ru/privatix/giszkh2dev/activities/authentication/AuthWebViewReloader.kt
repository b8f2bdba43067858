/*
 * Lets holders ask an AuthActivity to reload its login page; after detach, reload does nothing.
 */
package ru.privatix.giszkh2dev.activities.authentication

import android.util.Log

class AuthWebViewReloader(private var activity: AuthActivity?) {

    fun reload(name: String) {
        Log.d("11112222999", "from $name")
        activity?.loadLoginUrl("AuthWebViewReloader reload")
    }

    fun detach() {
        activity = null
    }
}
