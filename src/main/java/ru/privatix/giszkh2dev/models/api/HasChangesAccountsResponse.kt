/*
 * Reports whether accounts have changes, as a single required boolean flag.
 */
package ru.privatix.giszkh2dev.models.api

data class HasChangesAccountsResponse(val hasChanges: Boolean)
