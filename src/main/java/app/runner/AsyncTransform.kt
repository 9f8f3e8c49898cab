package app.runner

import f8.PendingFuture

/** Turns a value into a future of the next step's value. */
interface AsyncTransform {
    fun apply(output: Any?): PendingFuture
}
