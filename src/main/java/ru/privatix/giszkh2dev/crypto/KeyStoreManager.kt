/*
 * Creates, looks up and deletes RSA key pairs in the Android key store under an alias the caller
 * passes in. The store is opened once, when the manager is built, and every method uses it.
 * generateKeyPair picks the spec API by OS version. On Marshmallow and later, keys are limited to
 * encrypt and decrypt with ECB and PKCS#1 padding, which matches RsaCipher's default
 * transformation. getKeyPair rebuilds a pair from the stored private key and the public key in its
 * certificate.
 */
package ru.privatix.giszkh2dev.crypto

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Calendar
import javax.security.auth.x500.X500Principal

class KeyStoreManager(private val context: Context) {
    /**
     * Loaded eagerly, so a key store failure shows up when the manager is constructed.
     */
    private val keyStore: KeyStore = createKeyStore()

    private fun createKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance(androidKeyStore)
        // The Android key store has to be loaded, with a null input stream, before its entries can
        // be read or deleted.
        keyStore.load(null)
        return keyStore
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun KeyPairGenerator.initKeyGenParameterSpec(alias: String) {
        val builder = KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .apply {
                    setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                }
        initialize(builder.build())
    }

    /**
     * Older devices need a self-signed certificate, built here from the alias: "GIS" gives the
     * subject "CN=GIS CA Certificate", with serial 1 and validity from now until 20 years later.
     */
    private fun KeyPairGenerator.initKeyPairGeneratorSpec(alias: String) {
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        end.add(Calendar.YEAR, 20)
        val builder = KeyPairGeneratorSpec.Builder(context).apply {
            setAlias(alias)
            setSerialNumber(BigInteger.ONE)
            setSubject(X500Principal("CN=$alias CA Certificate"))
            setStartDate(start.time)
            setEndDate(end.time)
        }
        initialize(builder.build())
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun generateKeyPair(alias: String): KeyPair {
        val generator = KeyPairGenerator.getInstance(rsa, androidKeyStore)
        if (isMarshmallowOrLater())
            generator.initKeyGenParameterSpec(alias)
        else
            generator.initKeyPairGeneratorSpec(alias)

        return generator.generateKeyPair()
    }

    fun getKeyPair(alias: String): KeyPair? {
        val privateKey: PrivateKey?
        val publicKey: PublicKey?

        keyStore.let {
            // Yields null when the alias has no key; the public key is only looked up once a
            // private key was found.
            privateKey = it.getKey(alias, null) as PrivateKey?
            publicKey = if (privateKey != null) it.getCertificate(alias)?.publicKey else null
        }

        return if (privateKey != null && publicKey != null) {
            KeyPair(publicKey, privateKey)
        } else
            null
    }

    fun isMarshmallowOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun deleteKeyPair(alias: String) = keyStore.deleteEntry(alias)

    companion object {
        private const val androidKeyStore = "AndroidKeyStore"

        private const val rsa = KeyProperties.KEY_ALGORITHM_RSA
    }
}
