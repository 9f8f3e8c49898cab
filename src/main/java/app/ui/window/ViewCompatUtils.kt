/*
 * Skips, reads and chunks byte streams into decoded text or Base64, and wraps platform
 * accessibility, input, back-gesture, text and camera members. readToString and streamChunks first
 * drop a leading offset through skipFully. They then fill buffers with repeated read calls and
 * pass each filled prefix to bytesToString, which decodes with a charset or encodes as Base64.
 * Only skipFully and applyCameraOverride check the SDK level. The other wrappers call members
 * added in API level 34, so callers must guard them.
 */
package app.ui.window

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.util.Base64
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import android.window.BackEvent
import app.delegate.CaptureOptionsBuilder
import app.filesystem.Binary
import app.filesystem.CharsetEncoding
import app.filesystem.ChunkOptions
import app.filesystem.FileDefaults
import app.filesystem.ReadOptions
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.InputStream
import java.io.InputStreamReader

object ViewCompatUtils {
    /**
     * Discards exactly n bytes or throws EOFException, and does nothing when n is zero or below.
     * On API 34+ skipNBytes behaves the same way. Below that, skip() is retried until the count is
     * used up, with a fallback to single-byte reads whenever skip() makes no progress.
     */
    fun skipFully(
        stream: InputStream,
        n: Int,
    ) {
        if (n <= 0) return
        if (Build.VERSION.SDK_INT >= 34) {
            stream.skipNBytes(n.toLong())
            return
        }
        var remaining = n.toLong()
        while (remaining > 0) {
            val skipped = stream.skip(remaining)
            if (skipped > 0) {
                remaining -= skipped
            } else {
                // skip() may return 0, so we need to read one byte to check for EOF.
                if (stream.read() == -1) {
                    throw EOFException("Reached end of stream with $remaining bytes left to skip")
                }
                // The byte just read counts toward the skip, so 5 remaining with skip() returning
                // 0 leaves 4.
                remaining--
            }
        }
    }

    fun createDeviceContext(
        ctx: Context,
        deviceId: Int,
    ): Context = ctx.createDeviceContext(deviceId)

    fun scrollInDirection(): AccessibilityNodeInfo.AccessibilityAction =
        AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION

    fun getAxisVelocity(
        vt: VelocityTracker,
        axis: Int,
    ): Float = vt.getAxisVelocity(axis)

    fun getBoundsInWindow(
        info: AccessibilityNodeInfo,
        outBounds: Rect,
    ) {
        info.getBoundsInWindow(outBounds)
    }

    fun containerTitle(info: AccessibilityNodeInfo): CharSequence? = info.containerTitle

    fun deviceId(ctx: Context): Int = ctx.deviceId

    fun getDeviceId(ctx: Context): Int = ctx.deviceId

    fun getScaledMaximumFlingVelocity(
        configuration: ViewConfiguration,
        inputDeviceId: Int,
        axis: Int,
        source: Int,
    ): Int = configuration.getScaledMaximumFlingVelocity(inputDeviceId, axis, source)

    fun getScaledMinimumFlingVelocity(
        configuration: ViewConfiguration,
        inputDeviceId: Int,
        axis: Int,
        source: Int,
    ): Int = configuration.getScaledMinimumFlingVelocity(inputDeviceId, axis, source)

    fun isAccessibilityDataSensitive(info: AccessibilityNodeInfo): Boolean = info.isAccessibilityDataSensitive

    /**
     * Converts only the first bytesRead bytes of buffer, so stale bytes beyond them are ignored.
     * Returns null when nothing was read. A CharsetEncoding decodes with its charset, and any
     * other value, including null, gives single-line Base64.
     */
    fun bytesToString(
        buffer: ByteArray,
        bytesRead: Int,
        encoding: FileDefaults?,
    ): String? =
        if (bytesRead <= 0) {
            null
        } else {
            val slicedBuffer: ByteArray = buffer.copyOf(bytesRead)
            if (encoding is CharsetEncoding) {
                String(slicedBuffer, encoding.charset)
            } else {
                Base64.encodeToString(slicedBuffer, Base64.NO_WRAP)
            }
        }

    fun progress(backEvent: BackEvent): Float = backEvent.progress

    /**
     * Passes length bytes, starting at offset, to block as successive strings. Each outer pass
     * allocates a buffer of min(bytes still wanted, aligned chunk size). The loop ends when a pass
     * reads nothing or the total reaches length. A pass that reads nothing never calls block.
     */
    suspend fun InputStream.streamChunks(
        options: ChunkOptions,
        normalReadSize: Int,
        block: suspend (String) -> Unit,
    ) {
        val offset = options.offset
        // available() is read before the offset is skipped, so the offset is subtracted from it.
        // The size is also capped by options.length.
        val chunkSize = options.chunkSize.coerceAtMost(available() - offset).coerceAtMost(options.length)
        // Chunks are never smaller than normalReadSize
        val chunkSize_fixed = chunkSize.coerceAtLeast(normalReadSize)
        // Binary (Base64) chunks are sized to a multiple of 3 bytes so the encoded pieces join cleanly
        val explicitAlignedSize =
            (
                if (options.encoding == Binary) {
                    // Worked values: 10000 gives 10000 - 1 + 3 = 10002, and 9999 gives 9999 - 0 +
                    // 3 = 10002 as well.
                    chunkSize_fixed - chunkSize_fixed % 3 + 3
                } else {
                    chunkSize_fixed
                }
            ).toInt()
        skipFully(this, offset)
        var bytesReadTotal = 0
        var bytesRead: Int
        do {
            val targetBufferSize = (options.length - bytesReadTotal).coerceAtMost(explicitAlignedSize)
            val buffer = ByteArray(targetBufferSize)
            bytesRead = 0
            var result: Int
            do {
                // A read may return fewer bytes than asked, so reads repeat at the current fill
                // position, at most normalReadSize each, until the buffer is full or the stream
                // ends.
                result = read(buffer, bytesRead, (targetBufferSize - bytesRead).coerceAtMost(normalReadSize))
                if (result > 0) bytesRead += result
            } while (result > 0 && bytesRead < targetBufferSize)
            val str = bytesToString(buffer, bytesRead, options.encoding)
            if (str != null) {
                bytesReadTotal += bytesRead
                block(str)
            }
        } while (bytesRead > 0 && bytesReadTotal < options.length)
    }

    /**
     * Skips options.skip bytes, then returns the rest as text. A limit from 1 to Int.MAX_VALUE - 1
     * takes the bounded chunked path. Any other limit reads to the end of the stream, decoding
     * with the charset for a CharsetEncoding and Base64-encoding everything otherwise.
     */
    fun InputStream.readToString(options: ReadOptions): String {
        // Get charset and skip the requested number of bytes
        val charset = options.encoding
        skipFully(this, options.skip)
        val maxSize = options.limit
        if (maxSize in 1..<Int.MAX_VALUE) {
            // Read the data in chunks until the limit is reached and join the decoded pieces.
            var bytesReadTotal = 0
            var str = ""
            do {
                // 8193 is a multiple of 3, so Base64 chunks join without padding in between.
                val targetLimit = maxSize - bytesReadTotal
                // Worked value: a limit of 20000 with Binary reads passes of 8193, 8193 and 3614
                // bytes.
                val allowedSize = (if (charset == Binary) 8192 + 1 else 8192).coerceAtMost(targetLimit)
                val buffer = ByteArray(allowedSize)
                var bytesRead = 0
                var result: Int
                do {
                    result = read(buffer, bytesRead, (allowedSize - bytesRead).coerceAtMost(allowedSize))
                    if (result > 0) bytesRead += result
                } while (result > 0 && bytesRead < allowedSize)
                if (bytesRead > 0) {
                    bytesReadTotal += bytesRead
                    str += bytesToString(buffer, bytesRead, charset)!!
                }
            } while (bytesRead > 0 && bytesReadTotal < maxSize)
            return str
        } else if (charset is CharsetEncoding) {
            val inputStreamReader = InputStreamReader(this, charset.charset)
            return inputStreamReader.use { it.readText() }
        }
        // Otherwise read everything and return it Base64-encoded.
        val result = ByteArrayOutputStream(8192.coerceAtLeast(available()))
        this.copyTo(result)
        return Base64.encodeToString(result.toByteArray(), Base64.NO_WRAP)
    }

    fun setLineHeight(
        view: TextView,
        unit: Int,
        lineHeight: Float,
    ) {
        view.setLineHeight(unit, lineHeight)
    }

    /**
     * Sets the zoom settings override only on API 34+, where that capture request key exists. On
     * older levels no option is set.
     */
    fun CaptureOptionsBuilder.applyCameraOverride() {
        if (Build.VERSION.SDK_INT >= 34) {
            setCaptureRequestOption(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM)
        }
    }

    fun swipeEdge(backEvent: BackEvent): Int = backEvent.swipeEdge

    fun touchX(backEvent: BackEvent): Float = backEvent.touchX

    fun touchY(backEvent: BackEvent): Float = backEvent.touchY
}
