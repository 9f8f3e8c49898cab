package com.google.android.recaptcha.internal

/**
 * reCAPTCHA event client and store. As client, send passes an upload request to the function held
 * in sender and returns whether it was delivered, and attachCause passes an error on. As store, keepFailed keeps events
 * whose upload failed (retried by RetryFailedEventsTask) and delivered holds the delivered-event record.
 */
class EventUploadClient(@JvmField val sender: Any?) {
    @JvmField
    var delivered: Any? = DeliveredEvents()

    @JvmField
    val failed = ArrayList<QueuedEvent>()

    fun attachCause(cause: Exception, error: RecaptchaFailure): RecaptchaFailure {
        if (error !== cause && error.cause == null) {
            error.initCause(cause)
        }
        return error
    }

    @Suppress("UNCHECKED_CAST")
    fun send(request: UploadRequest): Any? = (sender as (UploadRequest) -> Any?).invoke(request)

    fun keepFailed(events: List<QueuedEvent>) {
        synchronized(failed) {
            failed.addAll(events)
        }
    }
}
