package od

import app.push2.SerialKind

/**
 * The kind of a primitive serial descriptor.
 */
abstract class PrimitiveKind : SerialKind() {
    /** The primitive kind of strings. */
    object STRING : PrimitiveKind() {
        override fun toString(): String = "STRING"
    }
}
