/*
 * For each of the three id tables, checks every declared field against the R field of the same
 * name. It also checks the entry name that the resource table gives for that id. A table whose
 * numbers drift from the built resources fails, naming the field.
 */
package ru.privatix.giszkh2dev

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.privatix.giszkh2.R

/** R and the resource table keep the ids of app/resources/{Drawable,Layout,String}Ids. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourceIdsTest {
    @Test
    fun idTablesEqualRAndTheResourceTable() {
        val resources = RuntimeEnvironment.getApplication().resources
        for ((table, r) in listOf(
            app.resources.DrawableIds::class.java to R.drawable::class.java,
            app.resources.LayoutIds::class.java to R.layout::class.java,
            app.resources.StringIds::class.java to R.string::class.java
        )) {
            for (field in table.declaredFields) {
                val id = field.getInt(null)
                assertEquals(field.name, id, r.getField(field.name).getInt(null))
                // Ties the number to the actual resource entry, not only to R.
                assertEquals(field.name, resources.getResourceEntryName(id))
            }
        }
    }
}
