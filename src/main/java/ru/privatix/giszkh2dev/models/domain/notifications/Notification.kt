/*
 * Holds one notification as plain values: dates stay strings, the sender is a nested
 * SenderOrganization, and only userReceiptDate may be null.
 */
package ru.privatix.giszkh2dev.models.domain.notifications

import ru.privatix.giszkh2dev.models.domain.Attachment

/**
 * viewed and wasLooked are the only mutable fields; as data class properties, changing them
 * changes equals and hashCode.
 */
data class Notification (
    val attachments: List<Attachment> = listOf(),
    val description: String,
    val endDate: String,
    val guid: String,
    val highImportance: Boolean,
    val bbCodeInterpret: String,
    var viewed: Boolean,
    val lastUpdateDate: String,
    val notificationReceiverType: String,
    val operatorNotification: Boolean,
    val organizationGuid: String,
    val receiptConfirmationType: String,
    val receiptDate: String,
    val recipientUserGuid: String,
    val sendDate: String,
    val sender: String,
    val senderOrganization: SenderOrganization,
    val showAsModalWindow: Boolean,
    val startDate: String,
    val status: String,
    val title: String,
    val userDescription: String,
    val userReceiptDate: String?,
    var wasLooked: Boolean
    )
