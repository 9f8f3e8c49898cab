package com.google.android.recaptcha.internal

/** A reCAPTCHA failure: its kind, its code, the message, and the call site number callSite. */
class RecaptchaFailure(
    @JvmField val kind: ErrorCode,
    @JvmField val code: ErrorCode,
    message: String?,
    @JvmField val callSite: Int
) : Exception(message)
