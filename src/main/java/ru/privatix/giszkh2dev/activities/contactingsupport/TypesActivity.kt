/*
 * Fills the support-type list from BaseTypeActivity and returns the tapped type's title to the
 * caller. The set of types depends on the current user: users equal to User.PATRIAL also get
 * PAYMENT, and all other users get three types.
 */
package ru.privatix.giszkh2dev.activities.contactingsupport

import android.content.Intent
import android.os.Bundle
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.User
import ru.privatix.giszkh2dev.models.domain.support.SupportType

class TypesActivity : BaseTypeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowCustomEnabled(true)
        }
        if (supportActionBar != null) {
            // The custom long-title layout replaces the standard title view.
            supportActionBar!!.setCustomView(R.layout.view_toolbar_long_title)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(R.string.choose_support_type)
        }

        val userType = App.state.user
        // This reassigns the list after the adapter was created, so refreshAdapter below is
        // required for it to appear.
        items = if (userType == User.PATRIAL) {
            listOf(
                SupportType.QUESTION,
                SupportType.FEATURE,
                SupportType.BUG,
                SupportType.PAYMENT
            )
        } else {
            listOf(
                SupportType.QUESTION,
                SupportType.FEATURE,
                SupportType.BUG
            )
        }
        refreshAdapter()
    }

    override fun onTypeChosen(item: SupportType) {
        // Only the type's title goes back, under "EXTRA_TYPE", and the screen then finishes.
        setResult(RESULT_OK, Intent().putExtra("EXTRA_TYPE", item.title))
        finish()
    }
}
