/*
 * Describes a leaf value that has a name and a primitive kind but no elements. Both element
 * accessors throw IllegalStateException, and equality and hashing depend only on the name and the
 * kind.
 */
package app.serialization.descriptors

import od.PrimitiveKind
import od.SerialDescriptor

class PrimitiveSerialDescriptor(override val serialName: String, override val kind: PrimitiveKind) : SerialDescriptor {
    override val elementsCount: Int
        get() {
            return 0
        }

    override fun getElementName(index: Int): String {
        throw IllegalStateException("Primitive descriptor does not have elements")
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        throw IllegalStateException("Primitive descriptor does not have elements")
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is PrimitiveSerialDescriptor && this.serialName == other.serialName && this.kind == other.kind
    }

    override fun hashCode(): Int {
        // Mixes kind and then name, the same two fields that equals compares, so equal descriptors
        // share a hash.
        return this.kind.hashCode() * 31 + this.serialName.hashCode()
    }

    override fun toString(): String {
        return "PrimitiveDescriptor(" + this.serialName + ")"
    }
}
