// Stands in for the view accessors that the kotlin-android-extensions compiler plugin generates
// from layout item_debts_result_type (package .view: on a View); the plugin cannot run under Maven
// here. Each finds its view by id and is null when the view is absent.
package kotlinx.android.synthetic.main.item_debts_result_type.view

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import ru.privatix.giszkh2.R

val View.checkBox: AppCompatCheckBox? get() = findViewById(R.id.checkBox)
val View.tvTitle: AppCompatTextView? get() = findViewById(R.id.tvTitle)
