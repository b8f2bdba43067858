// Stands in for the view accessors that the kotlin-android-extensions compiler plugin generates
// from layout item_details_file (package .view: on a View); the plugin cannot run under Maven here.
// Each finds its view by id and is null when the view is absent.
package kotlinx.android.synthetic.main.item_details_file.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.privatix.giszkh2.R

val View.downloadImageDetailsFile: ImageView? get() = findViewById(R.id.downloadImageDetailsFile)
val View.titleDetailsFile: TextView? get() = findViewById(R.id.titleDetailsFile)
