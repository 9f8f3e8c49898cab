package suppliers

/** Supplies a value when asked. */
typealias ValueSupplier = com.google.firebase.inject.Provider<Any>
