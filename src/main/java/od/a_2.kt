package od

/**
 * The primitive kind of strings; [d] is its one instance.
 */
class a_2 private constructor() : PrimitiveKind() {
    override fun toString(): String = "STRING"

    companion object {
        @JvmField
        val d = a_2()
    }
}
