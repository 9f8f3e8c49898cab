package androidx.emoji2.text

/**
 * Emoji processor state machine over the metadata trie: state is the state (1 default, 2 walking),
 * node the current node, matchNode the node of the last complete match, lastCodepoint the last code point and depth the
 * depth of the current walk.
 */
class ProcessorState(private val root: EmojiTrieNode) {
    @JvmField
    var state = 1

    @JvmField
    var node: EmojiTrieNode = root

    @JvmField
    var matchNode: EmojiTrieNode = root

    @JvmField
    var lastCodepoint = 0

    @JvmField
    var depth = 0

    /** Back to the root in the default state. */
    fun reset(): Int {
        state = 1
        node = root
        depth = 0
        return 1
    }

    /**
     * Whether a single code point is shown as emoji: its metadata item says emoji style by default
     * (field 6), or it was followed by the emoji variation selector.
     */
    fun isEmojiStyle(): Boolean {
        val item = node.emoji?.item()
        if (item != null) {
            val offset = item.fieldOffset(6)
            if (offset != 0 && item.buffer.get(offset + item.position).toInt() != 0) {
                return true
            }
        }
        return lastCodepoint == 0xFE0F
    }
}
