package androidx.emoji2.text

/** Told of each emoji the processor finds; b returns whether to go on, getResult the outcome. */
interface n_2 {
    fun b(sequence: CharSequence, start: Int, end: Int, metadata: v_2): Boolean

    fun getResult(): Any?
}
