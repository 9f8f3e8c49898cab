package com.google.android.recaptcha

/**
 * Stand-in for the reCAPTCHA SDK's action (see Recaptcha): the name of the user action a token is
 * asked for.
 */
class RecaptchaAction private constructor(val action: String) {
    companion object {
        @JvmField
        val LOGIN = RecaptchaAction("login")
    }
}
