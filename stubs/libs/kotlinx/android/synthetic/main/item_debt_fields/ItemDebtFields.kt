// Stands in for the view accessors that the kotlin-android-extensions compiler plugin generates
// from layout item_debt_fields (on an Activity and a LayoutContainer); the plugin cannot run under
// Maven here. Each finds its view by id and is null when the view is absent.
package kotlinx.android.synthetic.main.item_debt_fields

import android.app.Activity
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.android.extensions.LayoutContainer
import ru.privatix.giszkh2.R

val Activity.tvDebtAddress: AppCompatTextView? get() = findViewById(R.id.tvDebtAddress)
val LayoutContainer.tvDebtAddress: AppCompatTextView? get() = containerView?.findViewById(R.id.tvDebtAddress)
val Activity.tvDebtDate: AppCompatTextView? get() = findViewById(R.id.tvDebtDate)
val LayoutContainer.tvDebtDate: AppCompatTextView? get() = containerView?.findViewById(R.id.tvDebtDate)
val Activity.tvDebtPeriod: AppCompatTextView? get() = findViewById(R.id.tvDebtPeriod)
val LayoutContainer.tvDebtPeriod: AppCompatTextView? get() = containerView?.findViewById(R.id.tvDebtPeriod)
val Activity.tvDebtPeriodTitle: AppCompatTextView? get() = findViewById(R.id.tvDebtPeriodTitle)
val LayoutContainer.tvDebtPeriodTitle: AppCompatTextView? get() = containerView?.findViewById(R.id.tvDebtPeriodTitle)
