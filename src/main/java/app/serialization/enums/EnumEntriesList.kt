package app.serialization.enums

import java.io.Serializable

/**
 * The entries of an enum class, as a read-only list over its constants.
 */
class EnumEntriesList(private val entries: Array<Enum<*>>) : AbstractList<Enum<*>>(), Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): Enum<*> = entries[index]
}
