/*
 * Holds the code, name and guid of an appeal topic, copied from an NsiAppealTopic when built that
 * way.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

import ru.privatix.giszkh2dev.models.domain.NsiAppealTopic

data class AppealTopicShort(
    val code: String,
    var name: String,
    val guid: String
){
    /**
     * Any null source field becomes an empty string.
     */
    constructor(topic: NsiAppealTopic): this(
        topic.code ?: "",
        topic.appealName ?: "",
        topic.guid ?: ""
    )
}
