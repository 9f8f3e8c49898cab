package a1

/** A map from long keys. */
typealias h_2 = androidx.collection.LongSparseArray<Any?>
