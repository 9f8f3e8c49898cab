package com.google.android.recaptcha.internal

/** reCAPTCHA error codes: C0 the error kind, c a timeout, l an upload failure, q a URL that is not allowed, x any other network failure. */
enum class u7_2 {
    C0, c, l, q, x
}
