/*
 * Keeps an RSA key pair for push messages in the Android keystore and decrypts hybrid-encrypted
 * payloads with it. getPublicKeyBase64 creates a 2048-bit OAEP key under a fixed alias on first
 * use and exports the public half. decryptPayload reads the private key under that same alias, so
 * the key must exist before a payload arrives. A payload holds an RSA-wrapped AES key, an IV,
 * ciphertext and a GCM tag, each Base64-encoded. getPushContentLevel reads a separate preference
 * that defaults to "full".
 */
package app.push2

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import db.PushException
import org.json.JSONObject
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object PushCrypto {
    fun getPublicKeyBase64(): String {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // The key is generated only when the alias is absent, so repeated calls export the same
        // public key.
        if (!keyStore.containsAlias("larepass_push_rsa")) {
            val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
            generator.initialize(
                KeyGenParameterSpec.Builder(
                    "larepass_push_rsa",
                    KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
                )
                    .setDigests(KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setKeySize(2048)
                    .build()
            )
            generator.generateKeyPair()
        }
        // The public key is read from the alias's certificate, whether the key pair was just
        // generated or already stored.
        val cert = keyStore.getCertificate("larepass_push_rsa")
        return Base64.encodeToString(cert.publicKey.encoded, Base64.NO_WRAP)
    }

    fun decryptPayload(payload: JSONObject): String {
        // A missing or empty kid skips the key check.
        val expectedKeyId = payload.optString("kid", "")
        if (expectedKeyId.isNotEmpty()) {
            // The key id is the URL-safe, unpadded Base64 of the first 16 bytes of the public key's SHA-256
            val publicKeyBytes = Base64.decode(getPublicKeyBase64(), Base64.DEFAULT)
            val fingerprint = MessageDigest.getInstance("SHA-256").digest(publicKeyBytes)
            // Sixteen bytes encode to 24 Base64 characters ending in "==", so the compared key id
            // is 22 characters long.
            val truncated = Base64.encodeToString(fingerprint.copyOfRange(0, 16), Base64.NO_WRAP)
                .replace('+', '-')
                .replace('/', '_')
                .trimEnd('=')
            if (expectedKeyId != truncated) {
                throw PushException("push key kid mismatch")
            }
        }

        val encryptedKey = Base64.decode(payload.getString("ek"), Base64.DEFAULT)
        val iv = Base64.decode(payload.getString("iv"), Base64.DEFAULT)
        val ct = Base64.decode(payload.getString("ct"), Base64.DEFAULT)
        val tag = Base64.decode(payload.getString("tag"), Base64.DEFAULT)

        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // If no key exists under the alias, getEntry returns null and this cast throws.
        val privateKey = (keyStore.getEntry("larepass_push_rsa", null) as KeyStore.PrivateKeyEntry).privateKey
        val rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding")
        rsaCipher.init(Cipher.DECRYPT_MODE, privateKey)
        // The unwrapped bytes become the AES key, and their length sets the AES key size.
        val aesKey = rsaCipher.doFinal(encryptedKey)

        // GCM expects the tag appended to the ciphertext
        val gcmInput = ByteArray(ct.size + tag.size)
        System.arraycopy(ct, 0, gcmInput, 0, ct.size)
        System.arraycopy(tag, 0, gcmInput, ct.size, tag.size)
        val aesCipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A 128-bit tag length means the tag should hold 16 bytes, and doFinal throws
        // AEADBadTagException if the tag does not verify.
        aesCipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(aesKey, "AES"),
            GCMParameterSpec(128, iv)
        )
        return String(aesCipher.doFinal(gcmInput))
    }

    fun getPushContentLevel(context: Context): String {
        return context.applicationContext
            .getSharedPreferences("larepass_push_crypto", Context.MODE_PRIVATE)
            .getString("push_notification_content_level", "full") ?: "full"
    }
}
