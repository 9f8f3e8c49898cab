package s8

import parcelables.DependencyContainer

/** Provides a component from the container it is registered in. */
interface ComponentProvider {
    fun provide(container: DependencyContainer): Any?
}
