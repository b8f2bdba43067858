/*
 * Plain holder of optional code, reason, message, description and attachment fields, all null
 * until set.
 */
package ru.privatix.giszkh2dev.models

import ru.privatix.giszkh2dev.models.domain.Attachment

class Details(
    var code: String? = null,
    var reasonErrorCode: String? = null,
    var msg: String? = null,
    var attachment: Attachment? = null,
    var message: String? = null,
    var description: String? = null
)
