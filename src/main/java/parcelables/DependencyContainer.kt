package parcelables

import s8.q_2

/** A component container: [get] gives the instance registered under a qualified type. */
interface DependencyContainer {
    fun get(qualified: q_2): Any
}
