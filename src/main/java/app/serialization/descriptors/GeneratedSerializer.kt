package app.serialization.descriptors

import nd.SerializationStrategy

/**
 * A compiler-generated serializer: gives the serializers of its class's properties.
 */
interface GeneratedSerializer {
    fun childSerializers(): Array<SerializationStrategy<*>>
}
