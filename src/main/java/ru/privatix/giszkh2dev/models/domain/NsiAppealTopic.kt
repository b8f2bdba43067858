/*
 * Holds an appeal topic reference entry. Its safe getters turn null group or topic names into
 * empty strings for display. A companion constant holds one topic code.
 */
package ru.privatix.giszkh2dev.models.domain

class NsiAppealTopic(
        var guid: String? = null,
        var code: String? = null,
        var appealGroupName: String? = null,
        var appealName: String? = null,
        var level: Int? = null,
        val hasChildren: Boolean? = null
) {
    /**
     * Empty string when appealGroupName is null.
     */
    val appealGroupNameSafe: String
        get() = appealGroupName ?: ""
    val appealNameSafe: String
        get() = appealName ?: ""

    companion object {
        const val APPEAL_ANOTHER_TOPIC_CODE = "4"
    }
}
