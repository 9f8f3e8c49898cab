package app.serialization.enums

import java.io.Serializable

class EnumEntriesSerializationProxy(es: Array<Enum<*>>) : Serializable {
    private val enumClass: Class<*> = es.javaClass.componentType!!

    /**
     * Java serialization swaps this proxy for an EnumEntriesList rebuilt from current constants.
     */
    private fun readResolve(): Any {
        val enumConstants = enumClass.enumConstants as Array<Enum<*>>
        return EnumEntriesList(enumConstants)
    }
}
