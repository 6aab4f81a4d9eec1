/*
 * Encrypts and decrypts strings with a key kept in the Android keystore under a caller-chosen
 * alias. On API 23 and later it uses a keystore AES-GCM key; below that it uses a random in-memory
 * AES-GCM key wrapped by a keystore RSA key pair. Both paths produce the same envelope: the
 * ciphertext, IV and wrapped key, each Base64, are written as Gson JSON of EncryptedData, and that
 * JSON is Base64-encoded again. Because the envelope is shared, decryptAES can recognise an
 * RSA-era alias and pass the same input to decryptRSA. The public entry points serialize all work
 * on the object's monitor, and every failure is logged and then rethrown through handleException.
 */
package com.selredex.mobile.lib.util.encryption

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.google.gson.Gson
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.util.encryption.exception.CipherException
import java.io.IOException
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.UnrecoverableEntryException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

@LogCtrl(LogModule.AUTH)
object EncryptionHelper {
    private val logger = getLogger(this)

    /**
     * Used both to open the store and as the key generator provider, so generated keys land in the
     * same store that later lookups load.
     */
    private const val ANDROID_KEYSTORE = "AndroidKeyStore"

    /**
     * Decryption rebuilds the parameters with a 128-bit tag length, which has to match the tag
     * length used when encrypting.
     */
    private const val AES_CYPHER_TRANSFORMATION = "AES/GCM/NoPadding"
    /**
     * Used only to wrap and unwrap the 128-bit AES key on devices below API 23.
     */
    private const val RSA_CYPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /**
     * Gson uses these field names as the JSON keys, so renaming a field stops stored envelopes
     * from decoding. The AES path never sets wrappedKeyData, so it is written as an empty string.
     */
    private class EncryptedData {
        var encryptedData: String? = ""
        var iv: String? = ""
        var wrappedKeyData: String? = ""
    }

    /**
     * Encrypts data with Android Keystore
     * If data is null it returns an empty string; failures are rethrown,
     * crypto errors wrapped in a CipherException
     * @param context Context
     * @param keyAlias unique identifier of the encryption key
     * @param dataToEncrypt the data to encrypt. If it is null, it returns immediately an empty string
     * @return a String containing the encrypted data
     */
    @JvmStatic
    fun encrypt(context: Context, keyAlias: String, dataToEncrypt: String?): String =
        synchronized(this) {
            // The path is chosen on every call, so a device that moves to API 23 or later starts
            // using encryptAES, which migrates an alias that still holds an RSA pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                encryptAES(keyAlias, dataToEncrypt)
            } else {
                encryptRSA(context, keyAlias, dataToEncrypt)
            }
        }

    /**
     * If data is null it returns null
     * @param keyAlias unique identifier of the encryption key
     * @param encodedEncryptedData the data to decrypt. If it is null, it returns immediately null
     * @return an unencrypted String containing the unencrypted data or null
     */
    @JvmStatic
    fun decrypt(keyAlias: String, encodedEncryptedData: String?): String? =
        synchronized(this) {
            // Uses the same gate as encrypt. decryptAES itself hands off to decryptRSA while the
            // alias still holds an RSA private key entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decryptAES(keyAlias, encodedEncryptedData)
            } else {
                decryptRSA(keyAlias, encodedEncryptedData)
            }
        }

    private fun encryptAES(keyAlias: String, dataToEncrypt: String?): String {
        var encodedEncryptedData = ""
        val encryptedData = EncryptedData()
        try {
            val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
            keyStore.load(null)

            // Null input clears the alias: its key entry is deleted and an empty string is
            // returned, so earlier ciphertexts for that alias can no longer be decrypted.
            if ( dataToEncrypt == null) {
                if (keyStore.containsAlias(keyAlias)) {
                    keyStore.deleteEntry(keyAlias)
                }
                return ""
            } else if (keyStore.containsAlias(keyAlias)
                    && keyStore.getEntry(keyAlias, null) is KeyStore.PrivateKeyEntry
            ) {
                // Migrate from the RSA-wrapped key strategy to an AES keystore key:
                // the old entry is removed, then a new one is generated below
                keyStore.deleteEntry(keyAlias)
                logger.atAnalytics().log(AppBehaviorLogEvent.Other.keyStoreMigration)
            }

            // A key is generated only when the alias is empty and is reused by later calls.
            // generateAESKey stores it in the keystore, so the getEntry below finds the new
            // SecretKeyEntry.
            if (!keyStore.containsAlias(keyAlias)) {
                generateAESKey(keyAlias)
            }
            val secretKey = (keyStore.getEntry(keyAlias, null) as KeyStore.SecretKeyEntry).secretKey
            val encryptionCipher = getCipher(AES_CYPHER_TRANSFORMATION)
            // No IV is passed: the key requires randomized encryption, so the cipher creates a
            // fresh IV, which is read back next and stored in the envelope.
            encryptionCipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val iv = encryptionCipher.iv
            val encryptedInfo = encryptionCipher.doFinal(dataToEncrypt.toByteArray(Charsets.UTF_8))
            encryptedData.iv = Base64.encodeToString(iv, Base64.NO_WRAP)
            encryptedData.encryptedData = Base64.encodeToString(encryptedInfo, Base64.NO_WRAP)
            // The result looks like Base64 of {"encryptedData":"…","iv":"…","wrappedKeyData":""},
            // a single string with no line breaks.
            encodedEncryptedData = Base64.encodeToString(
                Gson().toJson(encryptedData).toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )

        } catch (e: java.lang.IllegalArgumentException) {
            // IllegalArgumentException is caught before the general handler so that it is logged
            // as a decoding error rather than an encryption error. Both branches then rethrow.
            logger.atAnalytics().log(
                ErrorLogEvent.Authentication.decodingError(
                    e.toString(),
                    e.message,
                    "AES"
                )
            )
            handleException(e)
        } catch (e: Exception) {
            logger.atAnalytics().log(
                ErrorLogEvent.Authentication.encryptionError(
                    e.toString(),
                    e.message,
                    "AES"
                )
            )
            handleException(e)
        }

        // This line is reached only on success, because handleException always throws.
        return encodedEncryptedData
    }

    private fun encryptRSA(context: Context, keyAlias: String, dataToEncrypt: String?): String {
        var encodedEncryptedData = ""
        val encryptedData = EncryptedData()
        try {
            val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
            keyStore.load(null)

            // The alias is cleared on every call, so each encryption creates a new RSA pair and
            // replaces the private key that matched an earlier ciphertext. A null input therefore
            // only clears the alias and returns an empty string.
            if (keyStore.containsAlias(keyAlias)) {
                keyStore.deleteEntry(keyAlias)
            }

            if (dataToEncrypt == null) {
                return ""
            }

            val aesCipher = getCipher(AES_CYPHER_TRANSFORMATION)
            val defaultSymmetricKey = generateDefaultSymmetricKey()
            // The cipher is initialised without an IV, so the provider picks a random one, which
            // is copied into the envelope two lines below.
            aesCipher.init(Cipher.ENCRYPT_MODE, defaultSymmetricKey)
            val encryptedInfo = aesCipher.doFinal(dataToEncrypt.toByteArray(Charsets.UTF_8))
            encryptedData.encryptedData = Base64.encodeToString(encryptedInfo, Base64.NO_WRAP)
            encryptedData.iv = Base64.encodeToString(aesCipher.iv, Base64.NO_WRAP)

            // The pair is created after the data has been encrypted. Only the public half is used
            // here; the private half stays in the keystore as a PrivateKeyEntry under the alias,
            // which is the entry type encryptAES and decryptAES test for.
            val keyPair = generateRSAKey(context, keyAlias)
            val publicKey = keyPair.public

            // Wrap the symmetric key with the RSA public key
            val rsaCipher = getCipher(RSA_CYPHER_TRANSFORMATION)
            // Only the wrapped key travels in the envelope; the raw AES key exists only in memory
            // during this call.
            encryptedData.wrappedKeyData =
                wrapKey(rsaCipher, defaultSymmetricKey, publicKey)
            encodedEncryptedData = Base64.encodeToString(
                Gson().toJson(encryptedData).toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )

        } catch (e: java.lang.IllegalArgumentException) {
            logger.atAnalytics().log(
                ErrorLogEvent.Authentication.decodingError(
                    e.toString(),
                    e.message,
                    "RSA"
                )
            )
            handleException(e)
        } catch (e: Exception) {
            logger.atAnalytics().log(
                ErrorLogEvent.Authentication.encryptionError(
                    e.toString(),
                    e.message,
                    "RSA"
                )
            )
            handleException(e)
        }

        return encodedEncryptedData
    }

    private fun decryptAES(keyAlias: String, dataToDecrypt: String?): String? {
        var decryptedDataResult: String? = null
        // Null or empty input returns null without opening the keystore.
        if (dataToDecrypt != null && dataToDecrypt.isNotEmpty()) {
            try {
                val encryptedData = Gson().fromJson(
                    String(
                        Base64.decode(dataToDecrypt, Base64.NO_WRAP),
                        Charsets.UTF_8
                    ), EncryptedData::class.java
                )
                val iv = encryptedData.iv
                val info = encryptedData.encryptedData

                // If either field is null, the method returns null rather than throwing.
                if (iv != null && info != null) {

                    val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
                    keyStore.load(null)

                    // A missing alias also yields null, for example after a null encrypt call or
                    // after removeUnrecoverableKey has run.
                    if (keyStore.containsAlias(keyAlias)) {
                        val encryptedIv = Base64.decode(iv, Base64.NO_WRAP)
                        val encryptedInfo = Base64.decode(info, Base64.NO_WRAP)
                        lateinit var encryptionKey: Key

                        // The key is chosen by entry type. A SecretKeyEntry is the key made by
                        // generateAESKey; the PrivateKeyEntry branch returns early, and decryptRSA
                        // parses the same input again.
                        when (keyStore.getEntry(keyAlias, null)) {
                            is KeyStore.SecretKeyEntry -> {
                                encryptionKey =
                                    (keyStore.getEntry(keyAlias, null) as KeyStore.SecretKeyEntry).secretKey
                            }
                            // Entries of the older RSA strategy are decrypted with RSA
                            is KeyStore.PrivateKeyEntry -> {
                                return decryptRSA(keyAlias, dataToDecrypt)
                            }
                        }

                        val decryptionCipher = getCipher(AES_CYPHER_TRANSFORMATION)
                        // Takes the IV from the envelope and uses a 128-bit tag to match
                        // encryption.
                        val ivParams: AlgorithmParameterSpec =
                            GCMParameterSpec(128, encryptedIv)
                        decryptionCipher.init(Cipher.DECRYPT_MODE, encryptionKey, ivParams)
                        // doFinal checks the GCM tag. A wrong key or altered data throws
                        // AEADBadTagException, which is a BadPaddingException, so handleException
                        // wraps it in CipherException.
                        val decryptedInfo = decryptionCipher.doFinal(encryptedInfo)
                        decryptedDataResult = String(decryptedInfo, Charsets.UTF_8)
                    }
                }
            } catch (e: UnrecoverableKeyException) {
                logger.atAnalytics().log(
                    ErrorLogEvent.Authentication.unrecoverableKeyError(
                        e.toString(),
                        e.message,
                        "AES"
                    )
                )
                // The unusable entry is deleted so that a later encrypt generates a new key. The
                // exception is still rethrown as CipherException.
                removeUnrecoverableKey(keyAlias)
                handleException(e)
            } catch (e: java.lang.IllegalArgumentException) {
                logger.atAnalytics().log(
                    ErrorLogEvent.Authentication.decodingError(
                        e.toString(),
                        e.message,
                        "AES"
                    )
                )
                handleException(e)
            } catch (e: Exception) {
                logger.atAnalytics().log(
                    ErrorLogEvent.Authentication.encryptionError(
                        e.toString(),
                        e.message,
                        "AES"
                    )
                )
                handleException(e)
            }
        }
        return decryptedDataResult
    }

    private fun decryptRSA(keyAlias: String, dataToDecrypt: String?): String? {
        var decryptedDataResult: String? = null
        if (dataToDecrypt != null && dataToDecrypt.isNotEmpty()) {
            try {
                val encryptedData = Gson().fromJson(
                    String(
                        Base64.decode(dataToDecrypt, Base64.NO_WRAP),
                        Charsets.UTF_8
                    ), EncryptedData::class.java
                )
                val iv = encryptedData.iv
                val info = encryptedData.encryptedData
                val wrappedKeyData = encryptedData.wrappedKeyData

                // Only the ciphertext field is checked here; the IV and the wrapped key are used
                // as they are.
                if (info == null) {
                    return null
                }

                val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
                keyStore.load(null)

                // If the alias is missing, the result stays null.
                if (keyStore.containsAlias(keyAlias)) {
                    val encryptedInfo = Base64.decode(info, Base64.NO_WRAP)
                    val encryptedIv = Base64.decode(iv, Base64.NO_WRAP)

                    // Unwrap key
                    val privateKey = (keyStore.getEntry(keyAlias, null)
                            as KeyStore.PrivateKeyEntry).privateKey
                    // The keystore private key unwraps the stored bytes as an AES secret key. That
                    // key then decrypts the data with the stored IV and a 128-bit tag.
                    val rsaCipher = getCipher(RSA_CYPHER_TRANSFORMATION)
                    val aesKey =
                        unWrapKey(
                            rsaCipher, wrappedKeyData, "AES",
                            Cipher.SECRET_KEY, privateKey
                        )

                    // Decrypt data using AES
                    val aesCipher = getCipher(AES_CYPHER_TRANSFORMATION)
                    val ivParams: AlgorithmParameterSpec =
                        GCMParameterSpec(128, encryptedIv)
                    aesCipher.init(Cipher.DECRYPT_MODE, aesKey, ivParams)
                    val decryptData = aesCipher.doFinal(encryptedInfo)
                    decryptedDataResult = String(decryptData, Charsets.UTF_8)
                }
            } catch (e: UnrecoverableKeyException) {
                logger.atAnalytics().log(
                    ErrorLogEvent.Authentication.unrecoverableKeyError(
                        e.toString(),
                        e.message,
                        "RSA"
                    )
                )
                removeUnrecoverableKey(keyAlias)
                handleException(e)
            } catch (e: java.lang.IllegalArgumentException) {
                logger.atAnalytics().log(
                    ErrorLogEvent.Authentication.decodingError(
                        e.toString(),
                        e.message,
                        "RSA"
                    )
                )
                handleException(e)
            } catch (e: Exception) {
                logger.atAnalytics().log(
                    ErrorLogEvent.Authentication.encryptionError(
                        e.toString(),
                        e.message,
                        "RSA"
                    )
                )
                handleException(e)
            }
        }
        return decryptedDataResult
    }

    @Throws(
        NoSuchPaddingException::class,
        NoSuchAlgorithmException::class
    )
    /**
     * A new Cipher is created for each call, so no cipher state is shared between operations or
     * threads.
     */
    private fun getCipher(cipherTransformation: String): Cipher {
        return Cipher.getInstance(cipherTransformation)
    }

    /**
     * Always throws. The listed keystore and crypto exceptions are wrapped in CipherException;
     * anything else, such as IllegalArgumentException from Base64 decoding, is rethrown unchanged.
     */
    private fun handleException(ex: Exception) {
        when (ex) {
            is KeyStoreException,
            is CertificateException,
            is IOException,
            is NoSuchAlgorithmException,
            is UnrecoverableEntryException,
            is NoSuchPaddingException,
            is InvalidAlgorithmParameterException,
            is InvalidKeyException,
            is BadPaddingException,
            is NoSuchProviderException,
            is UnrecoverableKeyException,
            is IllegalBlockSizeException -> throw CipherException(ex)
            else -> throw ex
        }
    }

    /**
     * Opens its own keystore instance, and does nothing when the alias is already absent.
     */
    private fun removeUnrecoverableKey(keyAlias: String) {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
        keyStore.load(null)
        if (keyStore.containsAlias(keyAlias)) {
            keyStore.deleteEntry(keyAlias)
        }
    }

    private fun generateDefaultSymmetricKey(): SecretKey {
        val secureRandom = SecureRandom()
        // 16 random bytes give a 128-bit AES key.
        val symmetricKey = ByteArray(16)
        secureRandom.nextBytes(symmetricKey)
        return SecretKeySpec(symmetricKey, "AES")
    }

    private fun wrapKey(
        cipher: Cipher, keyToBeWrapped: Key,
        keyToWrapWith: Key?
    ): String {
        cipher.init(Cipher.WRAP_MODE, keyToWrapWith)
        // Encodes with Base64.DEFAULT, which may insert line breaks, unlike the NO_WRAP used for
        // the other envelope fields. unWrapKey decodes with DEFAULT, so the two flags have to stay
        // matched.
        return Base64.encodeToString(cipher.wrap(keyToBeWrapped), Base64.DEFAULT)
    }

    private fun unWrapKey(
        cipher: Cipher, wrappedKeyData: String?, algorithm: String,
        wrappedKeyType: Int, keyToUnWrapWith: Key?
    ): Key {
        // Decodes with the same DEFAULT flag that wrapKey used to encode.
        val wrappedKey = Base64.decode(wrappedKeyData, Base64.DEFAULT)
        cipher.init(Cipher.UNWRAP_MODE, keyToUnWrapWith)
        return cipher.unwrap(wrappedKey, algorithm, wrappedKeyType)
    }

    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class
    )
    /**
     * Creates a keystore-resident AES key limited to GCM, no padding and randomized encryption. It
     * is called only when the alias is empty. The return value of generateKey is not kept, because
     * callers read the key back from the keystore by alias.
     */
    private fun generateAESKey(keyAlias: String) {
        val keyGenerator =
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        val keySpec = KeyGenParameterSpec
            .Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(true)
            .build()

        keyGenerator.init(keySpec)
        keyGenerator.generateKey()
    }

    @Throws(
        InvalidAlgorithmParameterException::class, NoSuchProviderException::class,
        NoSuchAlgorithmException::class
    )
    /**
     * Uses the KeyPairGeneratorSpec builder, which needs self-signed certificate details: the
     * subject is CN=<alias>, the serial number is the current time in milliseconds, and validity
     * runs from now for ten years. For example, a key made at the start of year N expires at the
     * start of year N+10. The pair is stored under the alias as a side effect of generation.
     */
    private fun generateRSAKey(
        context: Context,
        keyAlias: String
    ): KeyPair {
        val keyPairGenerator = KeyPairGenerator
            .getInstance("RSA", ANDROID_KEYSTORE)
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, 10)
        val keyPairGeneratorSpec =
            KeyPairGeneratorSpec.Builder(context)
                .setAlias(keyAlias)
                .setSubject(X500Principal("CN=$keyAlias"))
                .setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()))
                .setStartDate(startDate.time)
                .setEndDate(endDate.time)
                .build()

        keyPairGenerator.initialize(keyPairGeneratorSpec)
        return keyPairGenerator.genKeyPair()
    }
}
