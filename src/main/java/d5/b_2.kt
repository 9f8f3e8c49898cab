package d5

/** Supplies a value. */
typealias b_2 = javax.inject.Provider<Any>
