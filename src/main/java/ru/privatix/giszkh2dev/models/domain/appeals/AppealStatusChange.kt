/*
 * Pairs an appeal status with the date text when it was set.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

data class AppealStatusChange(val status: AppealStatus, val changeDate: String)
