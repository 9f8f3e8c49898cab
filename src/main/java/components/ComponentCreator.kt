package components

/** Builds a component from its container. */
typealias ComponentCreator = com.google.firebase.components.ComponentFactory<Any>
