/*
 * Identifies a house by a GUID and a code, both non-null strings.
 */
package ru.privatix.giszkh2dev.models.api

data class House(val guid: String, val code:String)
