// Stands in for the view accessors that the kotlin-android-extensions compiler plugin generates
// from layout item_debt_header (on an Activity and a LayoutContainer); the plugin cannot run under
// Maven here. Each finds its view by id and is null when the view is absent.
package kotlinx.android.synthetic.main.item_debt_header

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.android.extensions.LayoutContainer
import ru.privatix.giszkh2.R

val Activity.ivGroupToggle: AppCompatImageView? get() = findViewById(R.id.ivGroupToggle)
val LayoutContainer.ivGroupToggle: AppCompatImageView? get() = containerView?.findViewById(R.id.ivGroupToggle)
val Activity.ivTypeIcon: AppCompatImageView? get() = findViewById(R.id.ivTypeIcon)
val LayoutContainer.ivTypeIcon: AppCompatImageView? get() = containerView?.findViewById(R.id.ivTypeIcon)
val Activity.tvDebtStatus: AppCompatTextView? get() = findViewById(R.id.tvDebtStatus)
val LayoutContainer.tvDebtStatus: AppCompatTextView? get() = containerView?.findViewById(R.id.tvDebtStatus)
val Activity.tvHeader: AppCompatTextView? get() = findViewById(R.id.tvHeader)
val LayoutContainer.tvHeader: AppCompatTextView? get() = containerView?.findViewById(R.id.tvHeader)
