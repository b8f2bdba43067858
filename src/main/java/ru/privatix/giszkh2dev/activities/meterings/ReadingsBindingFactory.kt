/*
 * Builds the readings screen's view binding from an activity's root view, usable wherever an
 * activity-to-binding function is expected.
 */
package ru.privatix.giszkh2dev.activities.meterings

import androidx.activity.ComponentActivity
import by.kirich1409.viewbindingdelegate.internal.findRootView
import ru.privatix.giszkh2dev.databinding.ActivityReadingsBinding

class ReadingsBindingFactory: (ComponentActivity) -> ActivityReadingsBinding {

    override fun invoke(activity: ComponentActivity): ActivityReadingsBinding {
        return ActivityReadingsBinding.bind(findRootView(activity))
    }
}
