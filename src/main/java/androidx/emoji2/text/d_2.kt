package androidx.emoji2.text

import android.text.TextPaint

/**
 * Default glyph checker: asks a TextPaint whether the font renders the text as one glyph. b is
 * the per-thread StringBuilder it reuses, a the paint.
 */
class d_2 : EmojiCompat.GlyphChecker {
    @JvmField
    val a = TextPaint()

    override fun hasGlyph(charSequence: CharSequence, start: Int, end: Int, sdkAdded: Int): Boolean {
        val builder = b.get() ?: StringBuilder().also { b.set(it) }
        builder.setLength(0)
        for (index in start until end) {
            builder.append(charSequence[index])
        }
        return a.hasGlyph(builder.toString())
    }

    companion object {
        @JvmField
        val b = ThreadLocal<StringBuilder>()
    }
}
