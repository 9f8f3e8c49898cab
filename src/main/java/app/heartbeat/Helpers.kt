/*
 * Gathers unrelated callbacks behind one class. kind picks the collection that construct()
 * returns, processRegistrar rewraps named Firebase components, selectModule chooses a Dynamite
 * module version, and create builds a cleaner and starts its background thread. The companion
 * holds static helpers: UTF-8, hex and Base64 conversion into ByteString, and deletion of whole
 * emoji spans around a collapsed cursor, using offsetByChars to count in code points. It also
 * resolves a CameraX feature group, checking the use cases before asking CameraX for the resolved
 * group.
 */
package app.heartbeat

import app.delegate.ComponentOrTransformCallback
import app.runner.TaskRunnable
import android.content.Context
import android.text.Editable
import android.text.Selection
import android.view.inputmethod.InputConnection
import androidx.camera.core.ImageCapture
import androidx.camera.core.ExperimentalSessionConfig
import androidx.camera.core.Logger
import androidx.camera.core.Preview
import androidx.camera.core.SessionConfig
import androidx.camera.core.UseCase
import androidx.camera.core.featuregroup.GroupableFeature
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import androidx.camera.core.featuregroup.impl.UseCaseType
import androidx.camera.core.featuregroup.impl.resolver.FeatureGroupResolutionResult
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.internal.CameraUseCaseAdapter
import androidx.emoji2.text.EmojiSpan
import androidx.emoji2.text.SpannableBuilder
import com.google.android.gms.dynamite.DynamiteModule
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.gson.internal.ObjectConstructor
import org.apache.cordova.BridgeHelper
import bytesio.ByteString
import support.ReferenceEntry
import kotlin.math.abs

/**
 * kind selects what construct() builds: 13 gives an insertion-ordered set, any other value an
 * insertion-ordered map.
 */
open class Helpers(val kind: Int) : DynamiteModule.VersionPolicy, ComponentRegistrarProcessor, ObjectConstructor<Any>, BridgeHelper,
    ComponentFactory<Any> {

    /**
     * The use case is not stored; kind becomes 1, so construct() yields a LinkedHashMap.
     */
    constructor(useCase: ImageCapture) : this(1)

    override fun construct(): Any = when (kind) {
        13 -> LinkedHashSet<Any?>()
        else -> LinkedHashMap<Any?, Any?>()
    }

    /**
     * Components with a non-null name are rebuilt around factory ComponentOrTransformCallback, the rest pass through
     * unchanged, and order is kept.
     */
    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        val result = ArrayList<Component<*>>()
        for (component in registrar.components) {
            var entry: Component<*> = component
            val name = component.name
            if (name != null) {
                // Each named component gets its own callback, which receives the component's name
                // and the original component.
                val factory = ComponentOrTransformCallback(19, name, component)
                @Suppress("UNCHECKED_CAST")
                entry = (component as Component<Any>).withFactory(factory)
            }
            result.add(entry)
        }
        return result
    }

    /**
     * A nonzero zzb() result settles it with selection = -1 and zza() is never called; otherwise
     * selection is set to 1 only when zza() is nonzero, and left untouched when both are zero.
     */
    override fun selectModule(
        context: Context,
        label: String,
        provider: DynamiteModule.VersionPolicy.IVersions,
    ): DynamiteModule.VersionPolicy.SelectionResult {
        val result = DynamiteModule.VersionPolicy.SelectionResult()
        // IVersions' getLocalVersion and getRemoteVersion are named zzb and zza in the library.
        result.localVersion = provider.zzb(context, label)
        if (result.localVersion != 0) {
            result.selection = -1
            return result
        }
        result.remoteVersion = provider.zza(context, label, true)
        if (result.remoteVersion != 0) {
            result.selection = 1
        }
        return result
    }

    /**
     * Builds a cleaner and registers a ReferenceEntry that ties the cleaner to its own queue and
     * reference list. It then hands that same queue and list to a TaskRunnable on a new thread and
     * returns the cleaner.
     */
    override fun create(container: ComponentContainer): Any {
        val cleaner = ba.Cleaner()
        val executor = androidx.emoji2.text.EmptyCleanup(1)
        val queue = cleaner.queue
        val references = cleaner.references
        // The entry is added before the thread starts, so the list already holds it when the
        // runnable first runs.
        references.add(ReferenceEntry(cleaner, queue, references, executor))
        val runnable = TaskRunnable(9, queue, references)
        val thread = Thread(runnable, "MlKitCleaner")
        // A daemon thread does not keep the process alive; each call to create starts one more.
        thread.isDaemon = true
        thread.start()
        return cleaner
    }

    /**
     * True only for SpannableBuilder instances; subclasses may widen the test.
     */
    open fun isSpannableSequence(value: CharSequence): Boolean = value is SpannableBuilder

    companion object {

        @JvmStatic
        fun toBytes(value: String): ByteString {
            val bytes = value.toByteArray(Charsets.UTF_8)
            val result = ByteString(bytes)
            // The bytes are exactly the UTF-8 encoding of value, so the cached string matches
            // them; for example, "é" becomes the two bytes C3 A9.
            result.utf8 = value
            return result
        }

        @JvmStatic
        fun wrapBytes(value: ByteArray): ByteString {
            // Offset 0 and count size always fit the array. copyOfRange gives a new array, so
            // later writes to the caller's array do not reach the ByteString.
            ud.ArrayRanges.checkOffsetAndCount(value.size.toLong(), 0L, value.size.toLong())
            return ByteString(value.copyOfRange(0, value.size))
        }

        @JvmStatic
        fun decodeHex(hex: String): ByteString {
            // Each byte needs two digits, so an odd length such as "abc" is rejected before any
            // decoding.
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $hex")
            }

            val bytes = ByteArray(hex.length / 2)
            for (i in bytes.indices) {
                // If the two digits decode to 10 and 7, the byte is 160 + 7 = 167, stored as -89
                // after toByte.
                val high = vd.HexDigits.decodeHexDigit(hex[i * 2]) shl 4
                val low = vd.HexDigits.decodeHexDigit(hex[i * 2 + 1])
                bytes[i] = (high + low).toByte()
            }
            return ByteString(bytes)
        }

        @JvmStatic
        fun decodeBase64(value: String): ByteString? {
            // Trailing padding and whitespace are trimmed from the end only. "TQ==" gives limit 2,
            // and an all-padding or empty input gives limit 0 and an empty ByteString rather than
            // null.
            var limit = value.length
            while (limit > 0) {
                val char = value[limit - 1]
                if (char != '=' && char != '\n' && char != '\r' && char != ' ' && char != '\t') break
                limit--
            }

            // This is an upper bound of 6 bits per character, e.g. limit 3 gives 2 bytes. It is
            // computed in Long so that limit * 6 cannot overflow an Int.
            val outputSize = (limit * 6L / 8L).toInt()
            var output = ByteArray(outputSize)
            var bitCount = 0
            var buffer = 0
            var written = 0

            for (i in 0 until limit) {
                val char = value[i]
                // A–Z maps to 0–25, a–z to 26–51 (97 − 71), and digits to 52–61 (48 + 4). Both +
                // and - give 62 and both / and _ give 63, so standard and URL-safe alphabets are
                // accepted. Inner whitespace is skipped without counting, and any other character,
                // including an inner '=', yields null.
                val sextet = when (char.code) {
                    in 65..90 -> char.code - 65
                    in 97..122 -> char.code - 71
                    in 48..57 -> char.code + 4
                    43, 45 -> 62
                    47, 95 -> 63
                    10, 13, 32, 9 -> continue
                    else -> return null
                }

                // bitCount counts sextets, not bits. Older sextets shift above bit 23 and toByte
                // drops them, so buffer never needs resetting; every fourth sextet completes 24
                // bits, which become three bytes.
                buffer = buffer shl 6 or sextet
                bitCount++
                if (bitCount % 4 == 0) {
                    output[written] = (buffer shr 16).toByte()
                    output[written + 1] = (buffer shr 8).toByte()
                    output[written + 2] = buffer.toByte()
                    written += 3
                }
            }

            // The leftover sextets set the tail. One sextet (6 bits) cannot form a byte, so the
            // input is invalid. Two give one byte: "TQ" makes buffer 19·64 + 16 = 1232, and 1232
            // shl 12 shr 16 = 77, which is 'M'. Three are padded to 24 bits and give two bytes:
            // "TWE" gives 77 and 97, which is "Ma".
            when (bitCount % 4) {
                1 -> return null
                2 -> {
                    output[written] = (buffer shl 12 shr 16).toByte()
                    written += 1
                }

                3 -> {
                    buffer = buffer shl 6
                    output[written] = (buffer shr 16).toByte()
                    output[written + 1] = (buffer shr 8).toByte()
                    written += 2
                }
            }

            // A shorter result comes only from whitespace inside the text, which counted toward
            // limit but produced no bits.
            if (written != outputSize) {
                output = output.copyOf(written)
            }
            return ByteString(output)
        }

        @JvmStatic
        fun deleteEmojiSpans(
            connection: InputConnection,
            text: Editable?,
            before: Int,
            after: Int,
            precedeDeletion: Boolean,
        ): Boolean {
            // A null text or a negative length never deletes. A false return means nothing was
            // removed.
            if (text == null || before < 0 || after < 0) return false

            var start = Selection.getSelectionStart(text)
            var end = Selection.getSelectionEnd(text)
            // Acts only on a collapsed cursor; a missing selection (-1) or a ranged selection
            // returns false.
            if (start == -1 || end == -1 || start != end) return false

            // With precedeDeletion, before and after count code points via offsetByChars, which
            // can fail on a broken surrogate pair. Otherwise they count UTF-16 units and are
            // clamped to the text bounds.
            if (precedeDeletion) {
                start = offsetByChars(text, start, -maxOf(before, 0))
                end = offsetByChars(text, end, maxOf(after, 0))
                if (start == -1 || end == -1) return false
            } else {
                start = maxOf(start - before, 0)
                end = minOf(end + after, text.length)
            }

            // Only EmojiSpans overlapping the range matter; with none, nothing is deleted.
            val spans = text.getSpans(start, end, EmojiSpan::class.java)
            if (spans.isNullOrEmpty()) return false

            // The range grows to cover every overlapping span whole, so no emoji is cut in half.
            // For example, a cursor at 5 with before 1 and a span over 3..5 gives start 3.
            for (span in spans) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                start = minOf(spanStart, start)
                end = maxOf(spanEnd, end)
            }

            start = maxOf(start, 0)
            end = minOf(end, text.length)
            // The batch edit groups the deletion into one change for the input method.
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
                    // When stepping back, a low surrogate must be preceded by a high one. For "a😀"
                    // with start 3 and offset -1, index 2 sets seenSurrogate and index 1 completes
                    // the pair, giving 1.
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
                        seenSurrogate = true
                    }
                }
            } else {
                while (remaining != 0) {
                    // Running past the end clamps to length unless a high surrogate is left
                    // unpaired.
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
        @OptIn(ExperimentalSessionConfig::class)
        fun resolveFeatureGroup(group: SessionConfig, camera: CameraInfoInternal): ResolvedFeatureGroup? {
            val preferredFeatures = group.preferredFeatureGroup
            camera.lensFacing
            Logger.isDebugEnabled("ResolvedFeatureGroup")
            val requiredFeatures = group.requiredFeatureGroup
            // No required and no preferred features means there is no group to resolve, and null
            // is returned rather than an exception.
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                return null
            }
            val useCases = group.useCases
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                throw IllegalArgumentException("Must have at least one required or preferred feature")
            }

            // Both flags are computed once and reused by the checks below.
            val hasImageCapture = useCases.any { it is ImageCapture }
            val hasPreviewOrVideo = useCases.any { it is Preview || CameraUseCaseAdapter.isVideoCapture(it) }

            // The first failing check decides the outcome. Use-case types are checked first, then
            // required features in order; for example, a required FPS range with only an
            // ImageCapture yields UseCaseMissing for preview or video capture.
            val outcome: Any? = run {
                for (useCase in useCases) {
                    // A use case whose feature-group type is UNDEFINED ends resolution with
                    // UnsupportedUseCase, which is thrown below.
                    if (with(UseCaseType) { useCase.getFeatureGroupUseCaseType() } == UseCaseType.UNDEFINED) return@run FeatureGroupResolutionResult.UnsupportedUseCase(useCase)
                }
                for (feature in requiredFeatures) {
                    if (feature.featureType != GroupableFeature.FEATURE_TYPE_IMAGE_FORMAT) {
                        // These features need a preview or video use case, and image formats need an
                        // image-capture one (ImageCapture).
                        if ((feature.featureType == GroupableFeature.FEATURE_TYPE_DYNAMIC_RANGE || feature.featureType == GroupableFeature.FEATURE_TYPE_FPS_RANGE ||
                                feature.featureType == GroupableFeature.FEATURE_TYPE_VIDEO_STABILIZATION) && !hasPreviewOrVideo) {
                            return@run FeatureGroupResolutionResult.UseCaseMissing("${UseCaseType.PREVIEW} or ${UseCaseType.VIDEO_CAPTURE}", feature)
                        }
                        continue
                    }
                    // An image-format feature is required but no ImageCapture is bound.
                    if (!hasImageCapture) {
                        return@run FeatureGroupResolutionResult.UseCaseMissing(UseCaseType.IMAGE_CAPTURE.toString(), feature)
                    }
                }
                // Image-capture features only count when such a use case is present.
                val supportedFeatures = ArrayList<GroupableFeature>()
                for (feature in preferredFeatures) {
                    if (feature.featureType != GroupableFeature.FEATURE_TYPE_IMAGE_FORMAT || hasImageCapture) {
                        supportedFeatures.add(feature)
                    }
                }
                // The resolver that searches supportedFeatures by priority is internal to CameraX; its
                // public entry point repeats the checks above and then runs that search.
                FeatureGroupResolutionResult.Supported(with(ResolvedFeatureGroup) { group.resolveFeatureGroup(camera) }!!)
            }

            // Only Supported yields a config; every other outcome throws, with UseCaseMissing naming the
            // missing use case and the feature that needs it.
            when (outcome) {
                is FeatureGroupResolutionResult.Supported -> {
                    val config = outcome.resolvedFeatureGroup
                    Logger.isDebugEnabled("ResolvedFeatureGroup")
                    return config
                }
                is FeatureGroupResolutionResult.Unsupported -> throw IllegalArgumentException("Feature group is not supported")
                is FeatureGroupResolutionResult.UnsupportedUseCase -> throw IllegalArgumentException("${outcome.unsupportedUseCase} is not supported")
                is FeatureGroupResolutionResult.UseCaseMissing -> throw IllegalArgumentException("${outcome.requiredUseCases} must be added for ${outcome.featureRequiring}")
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
