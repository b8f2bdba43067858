/*
 * Wraps one mutable role code string that cannot be null.
 */
package ru.privatix.giszkh2dev.models.api

class PpaOrganizationsRequestRole (
    var code: String,
)
