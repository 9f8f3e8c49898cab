package com.google.android.recaptcha.internal

/** A queued reCAPTCHA event; payload is its base64-encoded payload. */
class QueuedEvent(@JvmField val payload: String)
