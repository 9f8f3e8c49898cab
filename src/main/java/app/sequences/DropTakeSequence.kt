package app.sequences

/**
 * A sequence that can merge a further drop into itself.
 */
interface DropTakeSequence {
    fun drop(n: Int): Sequence<Any?>
}
