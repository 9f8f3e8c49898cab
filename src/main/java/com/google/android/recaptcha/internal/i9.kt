package com.google.android.recaptcha.internal

/** A queued reCAPTCHA event; a is its base64-encoded payload. */
class i9(@JvmField val a: String)
