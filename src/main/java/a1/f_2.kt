package a1

/** An array-backed map. */
typealias f_2 = androidx.collection.ArrayMap<Any?, Any?>
