package parcelables

import s8.QualifiedType

/** A component container: [e] gives the instance registered under a qualified type. */
interface b_2 {
    fun e(qualified: QualifiedType): Any
}
