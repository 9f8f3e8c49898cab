package app.serialization.descriptors

import kotlin.jvm.internal.Lambda
import od.SerialDescriptor

class EmptyTypeParamsProvider(arity: Int) : Lambda<Array<SerialDescriptor>>(arity), () -> Array<SerialDescriptor> {
    override fun invoke(): Array<SerialDescriptor> {
        val collection = ArrayList<SerialDescriptor>(0)
        // The list is always empty, so this always returns Api29Impl.EMPTY_DESCRIPTORS.
        val arrayList = if (collection.isEmpty()) null else collection
        val arrayList2 = arrayList
        return if (arrayList2 != null) arrayList2.toTypedArray() else Api29Impl.EMPTY_DESCRIPTORS
    }
}
