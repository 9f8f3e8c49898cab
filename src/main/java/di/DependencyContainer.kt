package di

/** The container that components are looked up in. */
typealias DependencyContainer = com.google.firebase.components.ComponentContainer
