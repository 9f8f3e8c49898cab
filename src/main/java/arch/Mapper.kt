package arch

/** A function from one value to another (androidx.arch Function). */
typealias Mapper = androidx.arch.core.util.Function<Any?, Any?>
