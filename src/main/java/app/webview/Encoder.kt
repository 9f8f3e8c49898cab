package app.webview

import nd.SerializationStrategy
import od.SerialDescriptor

/**
 * A serialization encoder: [encodeString] writes a string, [beginStructure] opens a structure
 * whose elements are written through the returned [Composite].
 */
interface Encoder {
    fun encodeString(value: String)

    fun beginStructure(descriptor: SerialDescriptor): Composite

    interface Composite {
        /** Writes element [index] of [descriptor] with [serializer]. */
        fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T)

        /** Closes the structure. */
        fun endStructure(descriptor: SerialDescriptor)
    }
}
