package o

/** Linked entry of [LinkedEntryMap]: its key, value, next and previous entry (as androidx SafeIterableMap.Entry). */
class LinkedEntry(@JvmField val key: Any?, @JvmField val value: Any?) {
    @JvmField var next: LinkedEntry? = null
    @JvmField var previous: LinkedEntry? = null
}

/** Insertion-ordered linked map (as androidx SafeIterableMap): its first and last entry and its size. */
class LinkedEntryMap {
    @JvmField var start: LinkedEntry? = null
    @JvmField var end: LinkedEntry? = null
    @JvmField var size = 0

    /** The entry for [key], or null. */
    fun get(key: Any?): LinkedEntry? {
        var entry = start
        while (entry != null) {
            if (entry.key == key) return entry
            entry = entry.next
        }
        return null
    }
}
