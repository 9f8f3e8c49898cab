package app.serialization.descriptors

import od.SerialDescriptor

object DescriptorArrays {
    /** The shared empty descriptor array. */
    @JvmField
    val EMPTY_DESCRIPTORS: Array<SerialDescriptor> = arrayOf()
}
