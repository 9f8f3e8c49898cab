package com.google.android.recaptcha.internal

/** Key/value store for reCAPTCHA state: store stores a value under a key, load reads it back (null if absent). */
interface KeyValueStore {
    suspend fun store(key: String, value: String)

    suspend fun load(key: String): String?
}
