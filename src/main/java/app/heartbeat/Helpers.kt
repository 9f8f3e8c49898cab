package app.heartbeat

import app.delegate.c1_2
import app.delegate.i2_2
import app.delegate.l1_2
import app.delegate.s1_2
import app.delegate.x_2
import android.content.Context
import android.text.Editable
import android.text.Selection
import androidx.emoji2.text.w_2
import androidx.fragment.app.h0_2
import com.google.firebase.components.ComponentRegistrar
import g0.z_2
import org.apache.cordova.c0_2
import q9.n_2
import bytesio.m_2
import kotlin.math.abs

/**
 * kind selects what w() builds: 13 gives an insertion-ordered set, any other value an
 * insertion-ordered map.
 */
open class Helpers(val kind: Int) : b6.e_2, s8.e_2, n_2, c0_2, s8.d_2 {

    /**
     * Always kind 1; the use case is not kept.
     */
    constructor(useCase: c1_2) : this(1)

    override fun w(): Any = when (kind) {
        13 -> LinkedHashSet<Any?>()
        else -> LinkedHashMap<Any?, Any?>()
    }

    /**
     * Components with a non-null a are rebuilt around factory x_2, the rest pass through
     * unchanged, and order is kept.
     */
    override fun a(registrar: ComponentRegistrar): List<*> {
        val result = ArrayList<Any?>()
        for (component in registrar.components) {
            var entry: Any = component
            val name = component.a
            if (name != null) {
                val factory = x_2(19, name, component)
                entry = s8.b_2(name, component.b, component.c, component.d, component.e, factory, component.g)
            }
            result.add(entry)
        }
        return result
    }

    /**
     * A nonzero e() result settles it with c = -1 and c() is never called; otherwise c is set to 1
     * only when c() is nonzero, and left untouched when both are zero.
     */
    override fun b(context: Context, label: String, provider: b6.c_2): b6.d_2 {
        val result = b6.d_2()
        result.a = provider.e(context, label)
        if (result.a != 0) {
            result.c = -1
            return result
        }
        result.b = provider.c(context, label, true)
        if (result.b != 0) {
            result.c = 1
        }
        return result
    }

    override fun f(container: a3.b_2): Any {
        val manager = ba.a_2()
        val executor = androidx.emoji2.text.l_2(1)
        val registry = manager.a
        val futures = manager.b
        futures.add(ba.k_2(manager, registry, futures, executor))
        val runnable = j0.g_2(9, registry, futures)
        val thread = Thread(runnable, "MlKitCleaner")
        // A daemon thread does not keep the process alive; each call to f starts one more.
        thread.isDaemon = true
        thread.start()
        return manager
    }

    open fun isSpannableSequence(value: CharSequence): Boolean = value is y1.b_2

    companion object {

        @JvmStatic
        fun toBytes(value: String): m_2 {
            val bytes = value.toByteArray(dd.a_2.a)
            val result = m_2(bytes)
            result.X = value
            return result
        }

        @JvmStatic
        fun wrapBytes(value: ByteArray): m_2 {
            ud.b_2.e(value.size.toLong(), 0L, value.size.toLong())
            // Copies the array, so later changes by the caller do not reach the result.
            return m_2(value.copyOfRange(0, value.size))
        }

        @JvmStatic
        fun decodeHex(hex: String): m_2 {
            // Each byte needs two hex digits, so "abc" is rejected.
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $hex")
            }

            val bytes = ByteArray(hex.length / 2)
            for (i in bytes.indices) {
                // E.g. "7f": high is 7 shl 4 = 112, low is 15, byte 127.
                val high = vd.b_2.a(hex[i * 2]) shl 4
                val low = vd.b_2.a(hex[i * 2 + 1])
                bytes[i] = (high + low).toByte()
            }
            return m_2(bytes)
        }

        @JvmStatic
        fun decodeBase64(value: String): m_2? {
            // Trailing padding and whitespace are trimmed so the size estimate counts only data
            // characters.
            var limit = value.length
            while (limit > 0) {
                val char = value[limit - 1]
                if (char != '=' && char != '\n' && char != '\r' && char != ' ' && char != '\t') break
                limit--
            }

            // Each character carries 6 bits, e.g. 8 characters give 48 bits, so 6 bytes.
            val outputSize = (limit * 6L / 8L).toInt()
            var output = ByteArray(outputSize)
            var bitCount = 0
            var buffer = 0
            var written = 0

            for (i in 0 until limit) {
                val char = value[i]
                // Standard and URL-safe alphabets both decode: A-Z give 0-25, a-z 26-51, digits
                // 52-61.
                val sextet = when (char.code) {
                    in 65..90 -> char.code - 65
                    in 97..122 -> char.code - 71
                    in 48..57 -> char.code + 4
                    43, 45 -> 62
                    47, 95 -> 63
                    // Whitespace inside the text is skipped; any other character, including an
                    // inner '=', makes the result null.
                    10, 13, 32, 9 -> continue
                    else -> return null
                }

                buffer = buffer shl 6 or sextet
                bitCount++
                if (bitCount % 4 == 0) {
                    output[written] = (buffer shr 16).toByte()
                    output[written + 1] = (buffer shr 8).toByte()
                    output[written + 2] = buffer.toByte()
                    written += 3
                }
            }

            when (bitCount % 4) {
                // One leftover character holds only 6 bits, less than a byte, so the input is
                // invalid.
                1 -> return null
                2 -> {
                    // Two leftover characters hold 12 bits, whose top 8 form one byte, e.g. "QQ"
                    // gives 0x41.
                    output[written] = (buffer shl 12 shr 16).toByte()
                    written += 1
                }

                3 -> {
                    // Three leftover characters hold 18 bits; shifting by 6 makes 24 so the top
                    // two bytes carry the data.
                    buffer = buffer shl 6
                    output[written] = (buffer shr 16).toByte()
                    output[written + 1] = (buffer shr 8).toByte()
                    written += 2
                }
            }

            // Skipped inner whitespace leaves the estimate too large, so the array is cut to what
            // was written.
            if (written != outputSize) {
                output = output.copyOf(written)
            }
            return m_2(output)
        }

        @JvmStatic
        fun deleteEmojiSpans(
            connection: p2.b_2,
            text: Editable?,
            before: Int,
            after: Int,
            precedeDeletion: Boolean,
        ): Boolean {
            if (text == null || before < 0 || after < 0) return false

            var start = Selection.getSelectionStart(text)
            var end = Selection.getSelectionEnd(text)
            // Only a collapsed cursor is handled; a selection returns false.
            if (start == -1 || end == -1 || start != end) return false

            if (precedeDeletion) {
                // This path counts code points and fails on broken surrogates; the other counts
                // chars and clamps to the text bounds.
                start = offsetByChars(text, start, -maxOf(before, 0))
                end = offsetByChars(text, end, maxOf(after, 0))
                if (start == -1 || end == -1) return false
            } else {
                start = maxOf(start - before, 0)
                end = minOf(end + after, text.length)
            }

            val spans = text.getSpans(start, end, w_2::class.java)
            if (spans.isNullOrEmpty()) return false

            // The range grows to cover each emoji span it touches, so none is cut in half.
            for (span in spans) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                start = minOf(spanStart, start)
                end = maxOf(spanEnd, end)
            }

            start = maxOf(start, 0)
            end = minOf(end, text.length)
            // The batch makes the deletion one edit for the input connection.
            connection.beginBatchEdit()
            text.delete(start, end)
            connection.endBatchEdit()
            return true
        }

        /**
         * Moves [start] by |[offset]| code points, backwards when [offset] is negative.
         * Returns -1 for an invalid start or a broken surrogate pair.
         */
        private fun offsetByChars(text: CharSequence, start: Int, offset: Int): Int {
            val length = text.length
            if (start < 0 || length < start) return -1

            var index = start
            var remaining = abs(offset)
            var seenSurrogate = false
            if (offset < 0) {
                while (remaining != 0) {
                    index--
                    if (index < 0) return if (seenSurrogate) -1 else 0

                    val char = text[index]
                    if (seenSurrogate) {
                        if (!char.isHighSurrogate()) return -1
                        remaining--
                        seenSurrogate = false
                    } else if (!char.isSurrogate()) {
                        remaining--
                    } else if (char.isHighSurrogate()) {
                        return -1
                    } else {
                        // Walking back, a low surrogate must be preceded by a high one; the pair
                        // counts as one.
                        seenSurrogate = true
                    }
                }
            } else {
                while (remaining != 0) {
                    // Walking past the end clamps to length, unless a high surrogate was left
                    // without its low half.
                    if (index >= length) return if (seenSurrogate) -1 else length

                    val char = text[index]
                    if (seenSurrogate) {
                        if (!char.isLowSurrogate()) return -1
                        remaining--
                        index++
                        seenSurrogate = false
                    } else if (!char.isSurrogate()) {
                        remaining--
                        index++
                    } else if (char.isLowSurrogate()) {
                        return -1
                    } else {
                        index++
                        seenSurrogate = true
                    }
                }
            }
            return index
        }

        @JvmStatic
        var instance: Helpers? = null

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun resolveFeatureGroup(group: l1_2, camera: z_2): c0.c_2? {
            val resolver = m9.c_2(camera, 12)
            val preferredFeatures = group.X as List<b0.b_2>
            camera.e()
            a0.e_2.c(3, "ResolvedFeatureGroup")
            val requiredFeatures = group.a0_3 as Set<b0.b_2>
            // Empty required and preferred features mean nothing to resolve, so null rather than
            // an error.
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                return null
            }
            val useCases = group.Y as List<i2_2>
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                throw IllegalArgumentException("Must have at least one required or preferred feature")
            }

            val hasImageCapture = useCases.any { it is c1_2 }
            val hasPreviewOrVideo = useCases.any { it is s1_2 || k0.g_2.B(it) }

            val outcome: Any? = run {
                for (useCase in useCases) {
                    // A use case mapping to UNDEFINED fails before any feature is checked.
                    if (ca.a_2.a(useCase) == c0.d_2.UNDEFINED) return@run e0.c_2(useCase)
                }
                for (feature in requiredFeatures) {
                    if (feature !is d0.d_2) {
                        // These features need a preview or video use case, and d0.d_2 needs an
                        // image-capture one (c1_2).
                        if ((feature is d0.a_2 || feature is d0.c_2 || feature is d0.f_2) && !hasPreviewOrVideo) {
                            return@run e0.d_2("${c0.d_2.PREVIEW} or ${c0.d_2.VIDEO_CAPTURE}", feature)
                        }
                        continue
                    }
                    if (!hasImageCapture) {
                        return@run e0.d_2(c0.d_2.IMAGE_CAPTURE.toString(), feature)
                    }
                }
                // Image-capture features only count when such a use case is present.
                val supportedFeatures = ArrayList<b0.b_2>()
                for (feature in preferredFeatures) {
                    // Unlike required features, preferred ones without their use case are dropped,
                    // not reported.
                    if (feature !is d0.d_2 || hasImageCapture) {
                        supportedFeatures.add(feature)
                    }
                }
                resolver.z(group, supportedFeatures, 0, emptyList())
            }

            // Only e0.a_2 yields a config; every other outcome throws, with e0.d_2 naming the
            // missing use case and the feature that needs it.
            when (outcome) {
                is e0.a_2 -> {
                    val config = outcome.a
                    a0.e_2.c(3, "ResolvedFeatureGroup")
                    return config
                }
                is e0.b_2 -> throw IllegalArgumentException("Feature group is not supported")
                is e0.c_2 -> throw IllegalArgumentException("${outcome.a} is not supported")
                is e0.d_2 -> throw IllegalArgumentException("${outcome.a} must be added for ${outcome.b}")
                else -> throw h0_2(0)
            }
        }
    }
}
