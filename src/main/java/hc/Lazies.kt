package hc

/** The marker of a lazy value that has not been computed yet. */
object UninitializedValue {
    @JvmField
    val marker: Any = Any()
}

/**
 * A lazy value for one thread: initializer computes it on first use, stored holds it
 * (UninitializedValue.marker until computed).
 */
class UnsafeLazy : Lazy<Any?> {
    @JvmField
    var initializer: (() -> Any?)? = null

    @JvmField
    var stored: Any? = UninitializedValue.marker

    override val value: Any?
        get() {
            if (stored === UninitializedValue.marker) {
                stored = initializer!!.invoke()
                initializer = null
            }
            return stored
        }

    override fun isInitialized(): Boolean = stored !== UninitializedValue.marker

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}

/** A lazy value whose initializer runs at most once, under a lock. */
class SynchronizedLazy(initializer: () -> Any?) : Lazy<Any?> {
    private var initializer: (() -> Any?)? = initializer

    @Volatile
    private var stored: Any? = UninitializedValue.marker

    override val value: Any?
        get() {
            val first = stored
            if (first !== UninitializedValue.marker) return first
            return synchronized(this) {
                val second = stored
                if (second !== UninitializedValue.marker) {
                    second
                } else {
                    val computed = initializer!!.invoke()
                    stored = computed
                    initializer = null
                    computed
                }
            }
        }

    override fun isInitialized(): Boolean = stored !== UninitializedValue.marker

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
