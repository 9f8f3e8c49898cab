package od

import app.push2.SerialKind

/**
 * The kind of a structured serial descriptor.
 */
abstract class StructureKind : SerialKind() {
    /** The structure kind of classes. */
    object CLASS : StructureKind() {
        override fun toString(): String = "CLASS"
    }

    /** The structure kind of lists. */
    object LIST : StructureKind() {
        override fun toString(): String = "LIST"
    }
}
