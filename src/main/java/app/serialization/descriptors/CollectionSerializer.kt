/*
 * Encodes any Collection as a list structure. It opens a structure described by a ListDescriptor
 * that wraps the element serializer's descriptor, writes each element at its position through that
 * serializer, and then closes the structure.
 */
package app.serialization.descriptors

import app.webview.Encoder
import nd.SerializationStrategy
import od.SerialDescriptor

class CollectionSerializer(private val elementSerializer: SerializationStrategy<Any?>) : SerializationStrategy<Any?> {
    private val descriptor = ListDescriptor(elementSerializer.descriptor())

    override fun serialize(encoder: Encoder, value: Any?) {
        val collection = value as Collection<*>
        val size = collection.size
        val composite = encoder.beginStructure(descriptor)
        val iterator = collection.iterator()
        // The loop runs over the size read beforehand, and i tracks the iterator position. For
        // example, a three-item set is written at indices 0, 1 and 2 in iteration order.
        for (i in 0 until size) {
            composite.encodeSerializableElement(descriptor, i, elementSerializer, iterator.next())
        }
        composite.endStructure(descriptor)
    }

    override fun descriptor(): SerialDescriptor {
        return descriptor
    }
}
