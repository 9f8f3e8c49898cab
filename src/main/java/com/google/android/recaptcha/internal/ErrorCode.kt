package com.google.android.recaptcha.internal

/** reCAPTCHA error codes: UNKNOWN_ERROR the error kind, TIMEOUT a timeout, UPLOAD_FAILED an upload failure, URL_NOT_ALLOWED a URL that is not allowed, NETWORK_FAILURE any other network failure. */
enum class ErrorCode {
    UNKNOWN_ERROR, TIMEOUT, UPLOAD_FAILED, URL_NOT_ALLOWED, NETWORK_FAILURE
}
