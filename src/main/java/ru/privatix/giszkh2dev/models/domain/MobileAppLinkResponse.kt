/*
 * Holds a mobile app link record whose fields are all nullable and mutable, defaulting to null.
 */
package ru.privatix.giszkh2dev.models.domain

class MobileAppLinkResponse internal constructor(
        var guid: String? = null,
        var source: String? = null,
        var link: String? = null,
        var expirationDate: String? = null,
        var lastEditingDate: String? = null
)
