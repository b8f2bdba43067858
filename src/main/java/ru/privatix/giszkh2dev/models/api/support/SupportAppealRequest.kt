/*
 * Mutable appeal nested in a support request: flags, order data, device versions and attachments.
 */
package ru.privatix.giszkh2dev.models.api.support

class SupportAppealRequest(
    var type: String,
    var stand: String,
    var integration: Boolean = false,
    var mobileApp: Boolean = true,
    var moneyTaked: Boolean,
    var orderNumber: String,
    var datePerform: String?,
    var timePerform: String?,
    var summary: String,
    var description: String,
    var appVersion: String,
    var osVersion: String,
    var attachments: List<SupportAttachmentRequest>,
)
