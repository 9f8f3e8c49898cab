package androidx.emoji2.text

/**
 * Kind 0: marks the emoji that spans the whole exclusion text as excluded from default emoji
 * style (bit 4 of its cache flags c) and stops there.
 */
class o_2(private val exclusion: String, private val kind: Int) : n_2 {
    override fun b(sequence: CharSequence, start: Int, end: Int, metadata: v_2): Boolean {
        if (start == 0 && end == exclusion.length) {
            metadata.c = metadata.c or 4
            return false
        }
        return true
    }

    override fun getResult(): Any? = this
}
