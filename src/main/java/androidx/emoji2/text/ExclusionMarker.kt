package androidx.emoji2.text

/**
 * Kind 0: marks the emoji that spans the whole exclusion text as excluded from default emoji
 * style (bit 4 of its cache flags) and stops there.
 */
class ExclusionMarker(private val exclusion: String, private val kind: Int) : EmojiCallback {
    override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        if (start == 0 && end == exclusion.length) {
            metadata.flags = metadata.flags or 4
            return false
        }
        return true
    }

    override fun getResult(): Any? = this
}
