// Stands in for the view accessors that the kotlin-android-extensions compiler plugin generates
// from layout item_details_text (on an Activity and a LayoutContainer); the plugin cannot run under
// Maven here. Each finds its view by id and is null when the view is absent.
package kotlinx.android.synthetic.main.item_details_text

import android.app.Activity
import android.widget.TextView
import kotlinx.android.extensions.LayoutContainer
import ru.privatix.giszkh2.R

val Activity.titleDetails: TextView? get() = findViewById(R.id.titleDetails)
val LayoutContainer.titleDetails: TextView? get() = containerView?.findViewById(R.id.titleDetails)
