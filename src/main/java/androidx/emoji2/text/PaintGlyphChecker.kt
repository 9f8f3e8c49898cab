package androidx.emoji2.text

import android.text.TextPaint

/**
 * Default glyph checker: asks a TextPaint whether the font renders the text as one glyph. stringBuilder is
 * the per-thread StringBuilder it reuses, paint the paint.
 */
class PaintGlyphChecker : EmojiCompat.GlyphChecker {
    @JvmField
    val paint = TextPaint()

    override fun hasGlyph(charSequence: CharSequence, start: Int, end: Int, sdkAdded: Int): Boolean {
        val builder = stringBuilder.get() ?: StringBuilder().also { stringBuilder.set(it) }
        builder.setLength(0)
        for (index in start until end) {
            builder.append(charSequence[index])
        }
        return paint.hasGlyph(builder.toString())
    }

    companion object {
        @JvmField
        val stringBuilder = ThreadLocal<StringBuilder>()
    }
}
