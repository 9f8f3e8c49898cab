package zb

/** Supplies a value. */
typealias a_2 = javax.inject.Provider<*>
