package app.serialization.descriptors

import nd.a_2

/**
 * A compiler-generated serializer: gives the serializers of its class's properties.
 */
interface GeneratedSerializer {
    fun childSerializers(): Array<a_2<*>>
}
