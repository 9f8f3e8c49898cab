package callbacks

/** Receives one value. */
typealias Consumer2<T> = (T) -> Unit
