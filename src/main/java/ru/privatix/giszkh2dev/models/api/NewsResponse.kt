/*
 * Holds a nullable news list; getNewsSafe yields an empty list for null.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.News

class NewsResponse(
    var news: List<News>? = null
) {
    fun getNewsSafe(): List<News> = news ?: ArrayList()
}
