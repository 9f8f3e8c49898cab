package app.serialization.descriptors

import app.webview.j0_2
import nd.a_2
import od.SerialDescriptor

object StringSerializer : a_2<String> {
    /**
     * Equal to any PrimitiveSerialDescriptor with this name and kind.
     */
    val descriptor = PrimitiveSerialDescriptor("kotlin.String", od.PrimitiveKind.STRING)

    public override fun b(encoder: j0_2, value: String) {
        encoder.i(value)
    }

    override fun c(): SerialDescriptor {
        return descriptor
    }
}
