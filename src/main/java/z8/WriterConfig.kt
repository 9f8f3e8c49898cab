package z8

import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.ValueEncoder

/** How values are written as JSON: encoders by class, the fallback, and whether nulls are left out. */
class WriterConfig(
    @JvmField val objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
    @JvmField val valueEncoders: Map<Class<*>, ValueEncoder<*>>,
    @JvmField val fallbackEncoder: ObjectEncoder<Any>,
    @JvmField val ignoreNulls: Boolean,
)
