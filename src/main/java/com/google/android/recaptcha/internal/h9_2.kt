package com.google.android.recaptcha.internal

/** Keeps the events the server confirmed; h records a delivered batch. */
class h9_2 {
    @JvmField
    val delivered = ArrayList<i9>()

    fun h(events: List<i9>) {
        delivered.addAll(events)
    }
}
