/*
 * Wraps one Cipher instance for strings: encrypt turns UTF-8 text into Base64 ciphertext, decrypt
 * reverses that, and each call re-initialises the shared cipher for its own mode.
 */
package ru.privatix.giszkh2dev.crypto

import android.util.Base64
import java.security.Key
import javax.crypto.Cipher

class RsaCipher(transformation: String) {
    private val cipher: Cipher = Cipher.getInstance(transformation)

    /**
     * A null key gives an empty string and skips decryption.
     */
    fun decrypt(data: String, key: Key?): String {
        return key?.run {
            cipher.init(Cipher.DECRYPT_MODE, this)
            val dataBytes = Base64.decode(data, Base64.DEFAULT)
            val resultBytes = cipher.doFinal(dataBytes)
            String(resultBytes)
        } ?: ""
    }

    fun encrypt(data: String, key: Key): String {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val encryptionBytes = cipher.doFinal(data.toByteArray())
        return Base64.encodeToString(encryptionBytes, Base64.DEFAULT)
    }

    companion object {
        @Suppress("MemberVisibilityCanPrivate")
        var defaultTransformation: String = "RSA/ECB/PKCS1Padding"
    }
}
