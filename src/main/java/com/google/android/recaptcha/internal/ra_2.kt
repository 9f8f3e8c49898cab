package com.google.android.recaptcha.internal

/** Key/value store for reCAPTCHA state: f stores a value under a key, g reads it back (null if absent). */
interface ra_2 {
    suspend fun f(key: String, value: String)

    suspend fun g(key: String): String?
}
