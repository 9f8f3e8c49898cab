package d1

/** A pool of reusable objects. */
typealias d_2 = androidx.core.util.Pools.SimplePool<Any>
