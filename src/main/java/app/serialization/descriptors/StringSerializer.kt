/*
 * Singleton strategy that writes a String through encodeString and exposes one shared descriptor
 * named kotlin.String of STRING kind.
 */
package app.serialization.descriptors

import app.webview.Encoder
import nd.SerializationStrategy
import od.SerialDescriptor

object StringSerializer : SerializationStrategy<String> {
    val descriptor = PrimitiveSerialDescriptor("kotlin.String", od.PrimitiveKind.STRING)

    public override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }

    override fun descriptor(): SerialDescriptor {
        return descriptor
    }
}
