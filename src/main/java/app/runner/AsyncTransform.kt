package app.runner

import com.google.common.util.concurrent.ListenableFuture

/** Turns a value into a future of the next step's value. */
interface AsyncTransform {
    fun apply(output: Any?): ListenableFuture<Any?>
}
