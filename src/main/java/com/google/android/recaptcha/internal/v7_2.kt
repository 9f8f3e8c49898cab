package com.google.android.recaptcha.internal

/** A reCAPTCHA failure: kind a, code b, the message, and the call site number d. */
class v7_2(
    @JvmField val a: u7_2,
    @JvmField val b: u7_2,
    message: String?,
    @JvmField val d: Int
) : Exception(message)
