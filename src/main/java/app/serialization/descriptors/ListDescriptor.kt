/*
 * Describes an ArrayList for serialization through a single element descriptor that serves every
 * index. Because the serial name is fixed, equality and hashing depend on that descriptor alone.
 */
package app.serialization.descriptors

import app.push2.SerialKind
import od.SerialDescriptor
import od.StructureKind

/**
 * Descriptor of a list whose elements all have [elementDescriptor]; element names are indices.
 */
class ListDescriptor(val elementDescriptor: SerialDescriptor) : SerialDescriptor {
    override val serialName: String
        get() = "kotlin.collections.ArrayList"

    override val kind: SerialKind
        get() = StructureKind.LIST

    override val elementsCount: Int
        get() = 1

    override fun getElementName(index: Int): String = index.toString()

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        // Negative indices throw IllegalArgumentException. Any index from 0 up returns the same
        // descriptor, with no upper bound.
        require(index >= 0) { "Illegal index $index, $serialName expects only non-negative indices" }
        return elementDescriptor
    }

    override fun equals(other: Any?): Boolean =
        other is ListDescriptor && elementDescriptor == other.elementDescriptor

    override fun hashCode(): Int = elementDescriptor.hashCode() * 31 + serialName.hashCode()

    override fun toString(): String = "$serialName($elementDescriptor)"
}
