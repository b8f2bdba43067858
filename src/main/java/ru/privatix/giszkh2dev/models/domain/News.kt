/*
 * Represents a news item with nullable mutable fields. Identity for equals and hashCode rests only
 * on agencyID, newsDate and description. Null-safe accessors give an empty attachment list and a
 * date value as a Long.
 */
package ru.privatix.giszkh2dev.models.domain

import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.FieldUtils

class News(
        var newsID: String? = null,
        var agencyID: String? = null,
        var agencyName: String? = null,
        var newsDate: String? = null,
        var newsTheme: String? = null,
        var description: String? = null,
        var importance: Boolean? = false,
        var viewed: Boolean? = false,
        var attachments: List<Attachment>? = null) {

    /**
     * newsID, agencyName, theme, importance, viewed flag and attachments are ignored. Two items
     * with the same agency, date and description are equal even if one is viewed.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is News -> false
            !FieldUtils.equalsNullable(agencyID, other.agencyID) -> false
            !FieldUtils.equalsNullable(newsDate, other.newsDate) -> false
            !FieldUtils.equalsNullable(description, other.description) -> false
            else -> true
        }
    }

    /**
     * Returns a new empty ArrayList on each read while attachments is null.
     */
    val attachmentsSafe: List<Attachment>
        get() = attachments ?: ArrayList()

    /**
     * Takes .time of the value returned by DateUtils.parseDateOrToday for newsDate.
     */
    val newsDateSafe: Long
        get() = DateUtils.parseDateOrToday(newsDate).time

    override fun hashCode(): Int {
        // XORs the null-safe hashes of the three fields equals checks, keeping hashCode consistent
        // with equals.
        return FieldUtils.safeHash(agencyID) xor FieldUtils.safeHash(newsDate) xor FieldUtils.safeHash(description)
    }
}
