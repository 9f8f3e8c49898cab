/*
 * Initializer for the typeParameterDescriptors lazy property, which yields the descriptor's
 * type-parameter descriptors.
 */
package app.serialization.descriptors

import kotlin.jvm.internal.Lambda
import od.SerialDescriptor

class EmptyTypeParamsProvider(arity: Int) : Lambda<Array<SerialDescriptor>>(arity), () -> Array<SerialDescriptor> {
    override fun invoke(): Array<SerialDescriptor> {
        // arity only goes to Lambda; the descriptor class builds this with 0.
        val collection = ArrayList<SerialDescriptor>(0)
        // The list is always empty, so this always returns DescriptorArrays.EMPTY_DESCRIPTORS.
        val arrayList = if (collection.isEmpty()) null else collection
        return if (arrayList != null) arrayList.toTypedArray() else DescriptorArrays.EMPTY_DESCRIPTORS
    }
}
