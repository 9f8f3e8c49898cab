package app.webview

import nd.a_2
import od.SerialDescriptor

/**
 * A serialization encoder: [i] writes a string, [d] opens a structure whose elements are written
 * through the returned [Composite].
 */
interface j0_2 {
    fun i(value: String)

    fun d(descriptor: SerialDescriptor): Composite

    interface Composite {
        /** Writes element [index] of [descriptor] with [serializer]. */
        fun <T> g(descriptor: SerialDescriptor, index: Int, serializer: a_2<T>, value: T)

        /** Closes the structure. */
        fun j(descriptor: SerialDescriptor)
    }
}
