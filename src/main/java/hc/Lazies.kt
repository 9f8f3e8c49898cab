package hc

/** A value computed on first use (kotlin Lazy). */
interface d_2 : Lazy<Any?>

/** The marker of a lazy value that has not been computed yet. */
object l_2 {
    @JvmField
    val a: Any = Any()
}

/** A lazy value for one thread: V is the initializer, W the value (l_2.a until computed). */
class i : d_2 {
    @JvmField
    var V: (() -> Any?)? = null

    @JvmField
    var W: Any? = l_2.a

    override val value: Any?
        get() {
            if (W === l_2.a) {
                W = V!!.invoke()
                V = null
            }
            return W
        }

    override fun isInitialized(): Boolean = W !== l_2.a

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}

/** A lazy value whose initializer runs at most once, under a lock. */
class j(initializer: () -> Any?) : d_2 {
    private var initializer: (() -> Any?)? = initializer

    @Volatile
    private var stored: Any? = l_2.a

    override val value: Any?
        get() {
            val first = stored
            if (first !== l_2.a) return first
            return synchronized(this) {
                val second = stored
                if (second !== l_2.a) {
                    second
                } else {
                    val computed = initializer!!.invoke()
                    stored = computed
                    initializer = null
                    computed
                }
            }
        }

    override fun isInitialized(): Boolean = stored !== l_2.a

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
