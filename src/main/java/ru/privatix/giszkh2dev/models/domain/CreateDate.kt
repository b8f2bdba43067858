package ru.privatix.giszkh2dev.models.domain

/**
 * A date of a blocked user's attachment, as the sign-in error carries it.
 */
class CreateDate
