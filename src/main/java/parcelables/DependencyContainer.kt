package parcelables

/** The component container, under the name the transport files use. */
typealias DependencyContainer = b_2
