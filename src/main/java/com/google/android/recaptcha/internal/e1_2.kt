package com.google.android.recaptcha.internal

/**
 * reCAPTCHA event client and store. As client, j sends an upload request through the sender held
 * in W and returns whether it was delivered, and i passes an error on. As store, l keeps events
 * whose upload failed (retried by m9_2) and V holds the delivered-event record.
 */
class e1_2(@JvmField val W: Any?) {
    @JvmField
    var V: Any? = h9_2()

    @JvmField
    val failed = ArrayList<i9>()

    fun i(cause: Exception, error: v7_2): v7_2 {
        if (error !== cause && error.cause == null) {
            error.initCause(cause)
        }
        return error
    }

    @Suppress("UNCHECKED_CAST")
    fun j(request: z2_2): Any? = (W as (z2_2) -> Any?).invoke(request)

    fun l(events: List<i9>) {
        synchronized(failed) {
            failed.addAll(events)
        }
    }
}
