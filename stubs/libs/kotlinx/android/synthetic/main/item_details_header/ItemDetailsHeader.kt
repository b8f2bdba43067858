// Stands in for the view accessors that the kotlin-android-extensions compiler plugin generates
// from layout item_details_header (on an Activity and a LayoutContainer); the plugin cannot run
// under Maven here. Each finds its view by id and is null when the view is absent.
package kotlinx.android.synthetic.main.item_details_header

import android.app.Activity
import android.widget.ImageView
import kotlinx.android.extensions.LayoutContainer
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.views.AppTextView

val Activity.titleDetailsHeader: AppTextView? get() = findViewById(R.id.titleDetailsHeader)
val LayoutContainer.titleDetailsHeader: AppTextView? get() = containerView?.findViewById(R.id.titleDetailsHeader)
val Activity.arrowImage: ImageView? get() = findViewById(R.id.arrowImage)
val LayoutContainer.arrowImage: ImageView? get() = containerView?.findViewById(R.id.arrowImage)
