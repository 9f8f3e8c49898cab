package androidx.emoji2.text

/** Told of each emoji the processor finds; handleEmoji returns whether to go on, getResult the outcome. */
interface EmojiCallback {
    fun handleEmoji(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean

    fun getResult(): Any?
}
