/*
 * Wraps the default SharedPreferences, which are fetched from App.instance on every call. Writes
 * use apply, so they reach disk asynchronously.
 */
package ru.privatix.giszkh2dev.misc

import android.content.SharedPreferences
import android.preference.PreferenceManager

import java.util.HashSet

import ru.privatix.giszkh2dev.App

object Prefs {
    val instance: Prefs get() = this

    private fun prefs(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(App.instance)
    }

    fun getString(key: String?) = getString(key, "")

    fun getString(key: String?, defaultValue: String?) = prefs().getString(key, defaultValue)

    fun putString(key: String?, value: String?) = prefs().edit().putString(key, value).apply()

    fun putInt(key: String?, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    fun getInt(key: String?, defaultValue: Int) = prefs().getInt(key, defaultValue)

    fun putStringSet(key: String?, values: Set<String>?) =
            prefs().edit().putStringSet(key, values?.let { HashSet(values) }).apply()

    fun getStringSet(key: String?): MutableSet<String>? {
        // A missing key gives an empty mutable set instead of null.
        return getStringSet(key, HashSet())
    }

    fun getStringSet(key: String?, defaultValue: Set<String>?) =
            prefs().getStringSet(key, defaultValue)?.let { HashSet(it) }
}
