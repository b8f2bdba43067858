/*
 * Maps the one-letter role codes stored for the user to enum constants; fromString gives null for
 * an unknown or null code.
 */
package ru.privatix.giszkh2dev.models

enum class User(val value: String) {
  PATRIAL("P"),
  EXECUTIVE("E");

  companion object {
    private val map = values().associateBy(User::value)

    @JvmStatic
    fun fromString(type: String?): User? = map[type]
  }
}
