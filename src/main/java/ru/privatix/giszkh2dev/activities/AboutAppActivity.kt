/*
 * Sets up a toolbar screen once in onCreate: back arrow as Up, a blank toolbar title, a fixed
 * heading in titleView and the build's version name.
 */
package ru.privatix.giszkh2dev.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import ru.privatix.giszkh2.BuildConfig
import ru.privatix.giszkh2.R

/**
 * Shows the app's name and version; the toolbar's back arrow closes it (BaseActivity handles home).
 */
class AboutAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_app)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The toolbar set just above is the action bar here; if none is there, the arrow setup is
        // skipped.
        supportActionBar?.run {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Cleared so the toolbar shows no title of its own; the heading goes to titleView instead.
        title = ""
        findViewById<TextView>(R.id.titleView).text = getString(R.string.dashboard_menu_about_app)
        // VERSION_NAME is passed as the format argument of the version string.
        findViewById<TextView>(R.id.version).text = getString(R.string.version, BuildConfig.VERSION_NAME)
    }
}
