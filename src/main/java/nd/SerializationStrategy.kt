package nd

import app.webview.Encoder
import od.SerialDescriptor

/**
 * Writes values of [T] to an encoder ([serialize]) and describes them ([descriptor]).
 */
interface SerializationStrategy<T> {
    fun serialize(encoder: Encoder, value: T)

    fun descriptor(): SerialDescriptor
}
