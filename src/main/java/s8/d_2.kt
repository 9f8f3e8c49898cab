package s8

import parcelables.b_2

/** Builds a component from the container it is registered in. */
interface d_2 {
    fun f(container: b_2): Any
}
