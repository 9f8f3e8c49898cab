package o

/** Linked entry of [d_2]: key k, value W, next X, previous Y (as androidx SafeIterableMap.Entry). */
class c_2(@JvmField val k: Any?, @JvmField val W: Any?) {
    @JvmField var X: c_2? = null
    @JvmField var Y: c_2? = null
}

/** Insertion-ordered linked map (as androidx SafeIterableMap): head V, tail W, size Y. */
class d_2 {
    @JvmField var V: c_2? = null
    @JvmField var W: c_2? = null
    @JvmField var Y = 0

    /** The entry for [key], or null. */
    fun j(key: Any?): c_2? {
        var e = V
        while (e != null) {
            if (e.k == key) return e
            e = e.X
        }
        return null
    }
}
