package s8

import parcelables.DependencyContainer

/** Builds a component from the container it is registered in. */
interface d_2 {
    fun f(container: DependencyContainer): Any
}
