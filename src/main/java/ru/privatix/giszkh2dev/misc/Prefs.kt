package ru.privatix.giszkh2dev.misc

import android.content.SharedPreferences
import android.preference.PreferenceManager

import java.util.HashSet

import ru.privatix.giszkh2dev.App

object Prefs {
    /**
     * Looked up on every call, so App.instance must be set before any use.
     */
    private fun prefs(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(App.instance)
    }

    fun getString2(key: String?) = getStringOrDefault(key, "")

    fun getStringOrDefault(key: String?, defaultValue: String?) = prefs().getString(key, defaultValue)

    fun putString2(key: String?, value: String?) = prefs().edit().putString(key, value).apply()

    fun putInt2(key: String?, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    fun getInt2(key: String?, defaultValue: Int) = prefs().getInt(key, defaultValue)

    fun putStringSet2(key: String?, values: Set<String>?) =
            prefs().edit().putStringSet(key, values?.let { HashSet(values) }).apply()

    fun getStringSet2(key: String?): Set<String>? {
        return getStringSetOrDefault(key, HashSet())
    }

    fun getStringSetOrDefault(key: String?, defaultValue: Set<String>?) =
            prefs().getStringSet(key, defaultValue)?.let { HashSet(it) }
}
