package app.serialization.descriptors

import app.webview.Encoder
import nd.SerializationStrategy
import od.SerialDescriptor

object StringSerializer : SerializationStrategy<String> {
    /**
     * Equal to any PrimitiveSerialDescriptor with this name and kind.
     */
    val descriptor = PrimitiveSerialDescriptor("kotlin.String", od.a_2.d)

    public override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }

    override fun descriptor(): SerialDescriptor {
        return descriptor
    }
}
