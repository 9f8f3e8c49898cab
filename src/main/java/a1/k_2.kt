package a1

/** A simple array-backed map. */
typealias k_2 = androidx.collection.SimpleArrayMap<Any?, Any?>
