/*
 * Describes a class-kind structure with a fixed number of elements whose names are filled in by
 * successive addElement calls. Names and flags live in arrays sized by elementsCount. Element
 * descriptors, type parameters and the hash code come from lazy values computed on first use. The
 * name-to-index map exists only after the final addElement call.
 */
package app.serialization.descriptors

import androidx.fragment.app.ElementNameFormatter
import app.push2.SerialKind
import nd.SerializationStrategy
import od.SerialDescriptor
import od.StructureKind
import java.util.HashMap

class PluginGeneratedSerialDescriptor(
    override val serialName: String,
    val generatedSerializer: GeneratedSerializer,
    override val elementsCount: Int
) : SerialDescriptor {
    /**
     * Starts at -1 so the first addElement writes slot 0.
     */
    private var lastIndex: Int = -1
    private val elementNames: Array<String> = Array(this.elementsCount) { "[UNINITIALIZED]" }
    private val elementAnnotations: Array<MutableList<Annotation>?> = arrayOfNulls(this.elementsCount)
    private val elementOptional: BooleanArray = BooleanArray(this.elementsCount)
    private var indexByName: Map<String, Int> = emptyMap()
    internal val childSerializers: Lazy<Any> = lazy(DescriptorHashFunction(this, 1))
    internal val typeParameterDescriptors: Lazy<Array<SerialDescriptor>> = lazy(EmptyTypeParamsProvider(0))
    private val hashCodeValue: Lazy<Any> = lazy(DescriptorHashFunction(this, 0))

    override val kind: SerialKind
        get() {
            return StructureKind.CLASS
        }

    override fun getElementName(index: Int): String {
        return this.elementNames[index]
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        // An out-of-range index throws ArrayIndexOutOfBoundsException from this array access.
        return (this.childSerializers.value as Array<SerializationStrategy<*>>)[index].descriptor()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PluginGeneratedSerialDescriptor) return false
        if (this.serialName != other.serialName) return false
        if (!this.typeParameterDescriptors.value.contentEquals(other.typeParameterDescriptors.value)) return false
        if (this.elementsCount != other.elementsCount) return false
        // Compares element descriptors' serial names and kinds, not the names given to addElement,
        // matching what the hash mixes in.
        for (index in 0 until this.elementsCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName
                || getElementDescriptor(index).kind != other.getElementDescriptor(index).kind
            ) {
                return false
            }
        }
        return true
    }

    fun addElement(name: String) {
        this.lastIndex += 1
        // A call after all elementsCount slots are filled throws ArrayIndexOutOfBoundsException
        // here.
        this.elementNames[this.lastIndex] = name
        this.elementOptional[this.lastIndex] = false
        this.elementAnnotations[this.lastIndex] = null
        // Once the last element is added, build the name-to-index lookup.
        if (this.lastIndex == this.elementsCount - 1) {
            val nameToIndex = HashMap<String, Int>()
            val length = this.elementNames.size
            // If a name repeats, put overwrites it, so the later index wins.
            for (i in 0 until length) nameToIndex.put(this.elementNames[i], i)
            indexByName = nameToIndex
        }
    }

    override fun hashCode(): Int {
        // The lazy value is typed Any, so it is read back through Number.
        return (this.hashCodeValue.value as Number).toInt()
    }

    override fun toString(): String {
        // Produces serialName followed by one formatted entry per index, separated by commas
        // inside parentheses.
        return (0 until this.elementsCount).joinToString(", ", this.serialName + "(", ")", transform = ElementNameFormatter(this, 2))
    }
}
