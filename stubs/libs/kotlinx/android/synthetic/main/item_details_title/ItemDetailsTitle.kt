// Stands in for the view accessors that the kotlin-android-extensions compiler plugin generates
// from layout item_details_title (on an Activity and a LayoutContainer); the plugin cannot run
// under Maven here. Each finds its view by id and is null when the view is absent.
package kotlinx.android.synthetic.main.item_details_title

import android.app.Activity
import kotlinx.android.extensions.LayoutContainer
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.views.AppTextView

val LayoutContainer.title: AppTextView? get() = containerView?.findViewById(R.id.title)
