/*
 * Mutable invoice record of nullable string fields with a cached numeric total; as a plain class,
 * not a data class, it compares by identity.
 */
package ru.privatix.giszkh2dev.models.domain

class Invoice (var reminderID: String? = null,
               var reminderStatus: String? = null,
               var reminderNumber: String? = null,
               var reminderTotal: String? = null,
               var reminderPayed: String? = null,
               var orderNumber: String? = null,
               var orderDate: String? = null,
               var orgFullName: String? = null,
               var orgShortName: String? = null,
               private var reminderTotalComputed: Double? = null
) {

    // Parsed once from reminderTotal and cached; unparsable or missing totals count as 0.0
    val reminderTotalSafe: Double
        get() {
            var res: Double? = reminderTotalComputed
            // Parsing runs only on the first read: reassigning reminderTotal later leaves the
            // cached value unchanged, and a constructor-supplied value skips parsing. For example,
            // "12.50" yields 12.5, while "abc" yields 0.0.
            if(res == null) {
                res = reminderTotal?.toDoubleOrNull() ?: 0.0
                reminderTotalComputed = res
            }
            return res?.toDouble() ?: 0.0
        }

    companion object {
        const val NEW = "NEW"
        const val IN_PROGRESS = "IN_PROGRESS"
        const val PROCESSED = "PROCESSED"
        const val ANNULLED = "ANNULLED"
    }
}
