package com.google.android.recaptcha.internal

/** Keeps the events the server confirmed; record records a delivered batch. */
class DeliveredEvents {
    @JvmField
    val delivered = ArrayList<QueuedEvent>()

    fun record(events: List<QueuedEvent>) {
        delivered.addAll(events)
    }
}
