/*
 * Supplies the values behind two lazy properties of PluginGeneratedSerialDescriptor, hashCodeValue
 * and childSerializers, so each is computed once, on first access.
 */
package app.serialization.descriptors

import app.push2.SerialKind
import kotlin.jvm.internal.Lambda

class DescriptorHashFunction(
    private val descriptor: PluginGeneratedSerialDescriptor,
    private val variant: Int
) : Lambda<Any>(0), () -> Any {
    // Variant 0 computes the descriptor's hash code; any other variant yields the child serializers.
    override fun invoke(): Any {
        when (variant) {
            0 -> {
                val typeParams = descriptor.typeParameterDescriptors.value
                // With no type parameters the empty array's contentHashCode is 1, so the result is
                // serialName.hashCode() * 31 + 1.
                val baseHash = descriptor.serialName.hashCode() * 31 + typeParams.contentHashCode()
                var namesHash = 1
                for (index in 0 until descriptor.elementsCount) {
                    // Element descriptors come from childSerializers, so computing the hash also
                    // forces that lazy value.
                    val name: String? = descriptor.getElementDescriptor(index).serialName
                    namesHash = namesHash * 31 + (name?.hashCode() ?: 0)
                }
                var kindsHash = 1
                for (index in 0 until descriptor.elementsCount) {
                    val kind: SerialKind? = descriptor.getElementDescriptor(index).kind
                    kindsHash = kindsHash * 31 + (kind?.hashCode() ?: 0)
                }
                // Folds the three parts in a fixed order. equals compares the same name, type
                // parameters, element serial names and kinds, so equal descriptors hash equally.
                return (baseHash * 31 + namesHash) * 31 + kindsHash
            }
            else -> return descriptor.generatedSerializer.childSerializers()
        }
    }
}
