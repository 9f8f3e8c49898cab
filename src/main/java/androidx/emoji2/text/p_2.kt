package androidx.emoji2.text

/**
 * Emoji processor state machine over the metadata trie: a is the state (1 default, 2 walking),
 * c the current node, d the node of the last complete match, e the last code point and f the
 * depth of the current walk.
 */
class p_2(private val root: s_2) {
    @JvmField
    var a = 1

    @JvmField
    var c: s_2 = root

    @JvmField
    var d: s_2 = root

    @JvmField
    var e = 0

    @JvmField
    var f = 0

    /** Back to the root in the default state. */
    fun a(): Int {
        a = 1
        c = root
        f = 0
        return 1
    }

    /**
     * Whether a single code point is shown as emoji: its metadata item says emoji style by default
     * (field 6), or it was followed by the emoji variation selector.
     */
    fun b(): Boolean {
        val item = c.b?.b()
        if (item != null) {
            val offset = item.fieldOffset(6)
            if (offset != 0 && item.buffer.get(offset + item.position).toInt() != 0) {
                return true
            }
        }
        return e == 0xFE0F
    }
}
