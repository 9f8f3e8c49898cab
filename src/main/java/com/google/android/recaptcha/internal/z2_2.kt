package com.google.android.recaptcha.internal

/** An upload request: z adds a first-kind entry, A a second-kind entry; w and x count them. */
class z2_2 {
    private val firstEntries = ArrayList<Any?>()
    private val secondEntries = ArrayList<Any?>()

    fun z(entry: Any?) {
        firstEntries.add(entry)
    }

    fun A(entry: Any?) {
        secondEntries.add(entry)
    }

    fun w(): Int = firstEntries.size

    fun x(): Int = secondEntries.size

    /** Builder: W is the message being built, b makes it writable again after e, e returns it. */
    class Builder {
        @JvmField
        var W: Any? = z2_2()
        private var built = false

        fun b() {
            if (built) {
                val copy = z2_2()
                val current = W as z2_2
                copy.firstEntries.addAll(current.firstEntries)
                copy.secondEntries.addAll(current.secondEntries)
                W = copy
                built = false
            }
        }

        fun e(): Any? {
            built = true
            return W
        }
    }

    companion object {
        @JvmStatic
        fun y(): Builder = Builder()
    }
}
