package od

import app.push2.SerialKind

/**
 * The structure kind of classes; [b] is its one instance.
 */
class e_2 private constructor() : SerialKind() {
    override fun toString(): String = "CLASS"

    companion object {
        @JvmField
        val b = e_2()
    }
}
