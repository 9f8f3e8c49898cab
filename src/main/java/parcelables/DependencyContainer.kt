package parcelables

import s8.QualifiedType

/** A component container: [get] gives the instance registered under a qualified type. */
interface DependencyContainer {
    fun get(qualified: QualifiedType): Any
}
