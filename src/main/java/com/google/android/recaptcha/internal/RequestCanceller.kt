package com.google.android.recaptcha.internal

import org.chromium.net.UrlRequest

/** Cancels the started request when the waiting coroutine is cancelled. */
class RequestCanceller(private val request: UrlRequest) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        request.cancel()
    }
}
