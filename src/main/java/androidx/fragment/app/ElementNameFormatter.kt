package androidx.fragment.app

import app.serialization.descriptors.PluginGeneratedSerialDescriptor

/**
 * Renders element [index] of [descriptor] as "name: serialName" for its toString; [kind] is the
 * variant the caller asked for.
 */
class ElementNameFormatter(val descriptor: PluginGeneratedSerialDescriptor, val kind: Int) : (Int) -> CharSequence {
    override fun invoke(index: Int): CharSequence =
        descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
}
