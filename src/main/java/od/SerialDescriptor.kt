package od

import app.push2.SerialKind

/**
 * Describes the shape of a serializable type: its name, kind and elements.
 */
interface SerialDescriptor {
    val serialName: String
    val kind: SerialKind
    val elementsCount: Int

    fun getElementName(index: Int): String

    fun getElementDescriptor(index: Int): SerialDescriptor
}
