/*
 * Keeps the user's sign-in data (user OID, PIN, OAuth session GUID, biometric flag) as strings
 * under fixed keys in one private SharedPreferences file. Writes use commit, which is synchronous.
 * clearAll also deletes the RsaKeyManager key pair and then clears the file with apply, which is
 * asynchronous.
 */
package ru.privatix.giszkh2dev.activities.authentication

import android.content.Context
import android.util.Log
import ru.privatix.giszkh2dev.crypto.RsaKeyManager

object UserDataStore {

    /**
     * A missing key reads as an empty string, never null.
     */
    private fun readValue(context: Context, key: String): String {
        return context.getSharedPreferences("USER_DATA_STORE", Context.MODE_PRIVATE)
            .getString(key, "") ?: ""
    }

    fun writeValue(context: Context, data: String, keyData: String) {
        context.getSharedPreferences("USER_DATA_STORE", Context.MODE_PRIVATE)
            .edit().putString(keyData, data).commit()
    }

    fun getUserOid(context: Context): String {
        return readValue(context, "USER_OID")
    }

    /**
     * Tests only for the key, so a PIN saved as an empty string still counts as set.
     */
    fun hasPinCode(context: Context): Boolean {
        return context.getSharedPreferences("USER_DATA_STORE", Context.MODE_PRIVATE)
            .contains("PIN_CODE")
    }

    fun getPinCode(context: Context): String {
        return readValue(context, "PIN_CODE")
    }

    fun savePinCode(code: String, context: Context) {
        writeValue(context, code, "PIN_CODE")
    }

    fun saveUserOid(context: Context, userOid: String) {
        writeValue(context, userOid, "USER_OID")
    }

    fun saveBiometricLogin(context: Context, data: Boolean) {
        writeValue(context, data.toString(), "BIOMETRIC_LOGIN")
    }

    fun saveOathSessionGuid(context: Context, oauthSessionGuid: String) {
        writeValue(context, oauthSessionGuid, "OATH_SESSION_GUID")
    }

    fun getOathSessionGuid(context: Context): String {
        return readValue(context, "OATH_SESSION_GUID")
    }

    /**
     * Only "true" in any letter case gives true; a missing value reads as "" and gives false.
     */
    fun isBiometricLogin(context: Context): Boolean {
        return readValue(context, "BIOMETRIC_LOGIN").toBoolean()
    }

    fun clearAll(context: Context) {
        Log.d("12345", "clearAll")
        RsaKeyManager(context).deleteKeyPair()
        context.getSharedPreferences("USER_DATA_STORE", Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }
}
