/*
 * Runs one Cronet UrlRequest and passes its outcome to a suspended coroutine. Every redirect is
 * followed. Once the response starts, each read fills a 16 KiB direct buffer, and its bytes are
 * appended to an in-memory body until Cronet reports success or failure. Success resumes the
 * continuation with the collected bytes, and failure resumes it with a network RecaptchaFailure.
 */
package com.google.android.recaptcha.internal

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import org.chromium.net.CronetException
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo

/**
 * Cronet callback of one reCAPTCHA request: follows redirects, reads the whole body and resumes
 * the waiting coroutine with the body bytes (HTTP 200) or with a RecaptchaFailure.
 */
class CronetBodyCallback(private val continuation: CancellableContinuation<Any?>) : UrlRequest.Callback() {
    private val body = ByteArrayOutputStream()

    override fun onRedirectReceived(request: UrlRequest, info: UrlResponseInfo, newLocationUrl: String) {
        request.followRedirect()
    }

    override fun onResponseStarted(request: UrlRequest, info: UrlResponseInfo) {
        request.read(ByteBuffer.allocateDirect(16384))
    }

    override fun onReadCompleted(request: UrlRequest, info: UrlResponseInfo, byteBuffer: ByteBuffer) {
        // flip turns the buffer from Cronet's writing to our reading, so remaining() is the count
        // just received. clear then lets the same buffer be handed back for the next read.
        byteBuffer.flip()
        val chunk = ByteArray(byteBuffer.remaining())
        byteBuffer.get(chunk)
        body.write(chunk)
        byteBuffer.clear()
        request.read(byteBuffer)
    }

    override fun onSucceeded(request: UrlRequest, info: UrlResponseInfo) {
        // Only exactly 200 counts as success. A completed 204, for example, still fails with "HTTP
        // 204" as its message.
        if (info.httpStatusCode == 200) {
            continuation.resume(body.toByteArray())
        } else {
            continuation.resumeWithException(RecaptchaFailure(ErrorCode.UNKNOWN_ERROR, ErrorCode.NETWORK_FAILURE, "HTTP " + info.httpStatusCode, 8))
        }
    }

    override fun onFailed(request: UrlRequest, info: UrlResponseInfo?, error: CronetException) {
        continuation.resumeWithException(RecaptchaFailure(ErrorCode.UNKNOWN_ERROR, ErrorCode.NETWORK_FAILURE, error.message, 8))
    }
}
