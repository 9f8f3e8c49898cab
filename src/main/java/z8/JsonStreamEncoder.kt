package z8

import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.ValueEncoder
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import java.io.Writer

/** Writes values as JSON to [writer] with the given encoders. */
class JsonStreamEncoder(
    @JvmField val writer: Writer,
    objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
    valueEncoders: Map<Class<*>, ValueEncoder<*>>,
    fallbackEncoder: ObjectEncoder<Any>,
    ignoreNulls: Boolean,
) {
    private val encoder = JsonDataEncoderBuilder().apply {
        @Suppress("UNCHECKED_CAST")
        for ((type, objectEncoder) in objectEncoders) {
            registerEncoder(type as Class<Any>, objectEncoder as ObjectEncoder<Any>)
        }
        @Suppress("UNCHECKED_CAST")
        for ((type, valueEncoder) in valueEncoders) {
            registerEncoder(type as Class<Any>, valueEncoder as ValueEncoder<Any>)
        }
        registerFallbackEncoder(fallbackEncoder)
        ignoreNullValues(ignoreNulls)
    }.build()

    /** Writes [value] as one JSON document. */
    fun encode(value: Any?) {
        encoder.encode(value!!, writer)
    }

    /** Ends the output: everything written so far reaches the writer. */
    fun finish() {
        writer.flush()
    }
}
