/*
 * Describes a node in a tree of appeal topics, linked upward through its parent topic.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

data class AppealTopic(
    val guid: String,
    val code: String,
    val rootEntityGuid: String,
    val actual: Boolean,
    val lastUpdateDate: String,
    val createDate: String,
    val appealGroupName: String,
    val appealName: String?,
    val level: Int,
    val parentAppealTopic: AppealTopic?,
    val hasChildren: Boolean
) {
    /**
     * Uses the specific appeal name, or the group name when it is absent.
     */
    val name: String
        get() = appealName ?: appealGroupName
}
