/*
 * Exposes the stream's internal array directly; it can be longer than size().
 */
package app.files

import java.io.ByteArrayOutputStream

public class ExposedByteStream(
    size: Int,
) : ByteArrayOutputStream(size) {
    val buffer: ByteArray
        get() = buf
}
