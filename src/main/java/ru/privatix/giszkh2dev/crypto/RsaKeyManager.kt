/*
 * Encrypts and decrypts strings with one fixed key store alias. Encryption creates the key pair on
 * first use, while decryption with no stored pair falls through to RsaCipher's empty-string
 * result.
 */
package ru.privatix.giszkh2dev.crypto

import android.content.Context

class RsaKeyManager(private val context: Context) {
    private val keyStoreManager = KeyStoreManager(context)

    fun decryptData(data: String, key: String? = null): String {
        val keys = keyStoreManager.getKeyPair(alias)
        return RsaCipher(RsaCipher.defaultTransformation).decrypt(data, keys?.private)
    }

    fun encryptData(data: String): String {
        val keys = keyStoreManager.getKeyPair(alias) ?: keyStoreManager.generateKeyPair(alias)
        return RsaCipher(RsaCipher.defaultTransformation).encrypt(data, keys.public)
    }

    fun hasKeyPair() = keyStoreManager.getKeyPair(alias) != null
    fun deleteKeyPair() = keyStoreManager.deleteKeyPair(alias)

    companion object {
        private const val alias = "GIS"
    }
}
