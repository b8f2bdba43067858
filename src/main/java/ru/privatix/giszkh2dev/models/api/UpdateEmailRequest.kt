/*
 * Wraps a single mutable email string for sending as a request body.
 */
package ru.privatix.giszkh2dev.models.api

class UpdateEmailRequest(
    var email: String
)
