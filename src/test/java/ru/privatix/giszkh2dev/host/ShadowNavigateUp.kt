package ru.privatix.giszkh2dev.host

import android.app.Activity
import android.content.Intent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

/**
 * The system's part of Up navigation (Activity.navigateUpTo), which Robolectric leaves to a system
 * service it does not run: the parent named by the up intent is brought back with the activities
 * above it cleared (the host does that for CLEAR_TOP), and this activity finishes.
 * Use with `@Config(shadows = [ShadowNavigateUp::class])`.
 */
@Implements(Activity::class)
class ShadowNavigateUp : ShadowActivity() {
    @Implementation
    fun navigateUpTo(upIntent: Intent): Boolean {
        realActivity.startActivity(Intent(upIntent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        realActivity.finish()
        return true
    }
}
