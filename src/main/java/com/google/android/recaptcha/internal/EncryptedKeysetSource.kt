package com.google.android.recaptcha.internal

/**
 * Two roles under one name: CameraX's stream-specs calculator handed to the camera use-case holder
 * (MediaCaptureHelper), and a Tink keyset reader whose encryptedKeyset gives the stored encrypted keyset bytes
 * (TaggedAdapter.fromEncryptedKeyset).
 */
interface EncryptedKeysetSource {
    fun encryptedKeyset(): ByteArray
}
