// Stands in for the view accessors that the kotlin-android-extensions compiler plugin generates
// from layout item_debt_organization (on an Activity and a LayoutContainer); the plugin cannot run
// under Maven here. Each finds its view by id and is null when the view is absent.
package kotlinx.android.synthetic.main.item_debt_organization

import android.app.Activity
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.android.extensions.LayoutContainer
import ru.privatix.giszkh2.R

val Activity.tvDebtOrganizationName: AppCompatTextView? get() = findViewById(R.id.tvDebtOrganizationName)
val LayoutContainer.tvDebtOrganizationName: AppCompatTextView? get() = containerView?.findViewById(R.id.tvDebtOrganizationName)
