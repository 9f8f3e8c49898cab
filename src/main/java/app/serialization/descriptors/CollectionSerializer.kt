package app.serialization.descriptors

import app.webview.j0_2
import nd.a_2
import od.SerialDescriptor

class CollectionSerializer(private val elementSerializer: a_2<Any?>) : a_2<Any?> {
    private val descriptor = ListDescriptor(elementSerializer.c())

    override fun b(encoder: j0_2, value: Any?) {
        val collection = value as Collection<*>
        val size = collection.size
        val composite = encoder.d(descriptor)
        val iterator = collection.iterator()
        // Size is read once up front; if the collection changes while encoding, next() can throw
        // or elements go missing.
        for (i in 0 until size) {
            composite.g(descriptor, i, elementSerializer, iterator.next())
        }
        composite.j(descriptor)
    }

    override fun c(): SerialDescriptor {
        return descriptor
    }
}
