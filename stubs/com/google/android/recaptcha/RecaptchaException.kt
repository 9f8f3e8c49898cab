package com.google.android.recaptcha

/**
 * Stand-in for the reCAPTCHA SDK's exception (see Recaptcha).
 */
class RecaptchaException(message: String) : Exception(message)
