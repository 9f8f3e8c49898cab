package z1

/** A listener that accepts one value: androidx.core's Consumer, under the name these files use. */
typealias Listener = androidx.core.util.Consumer<Any?>
