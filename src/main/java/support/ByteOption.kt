package support

import com.google.android.datatransport.runtime.time.Clock

/** The wall clock: milliseconds since the epoch. */
class ByteOption(private val kind: Byte, private val version: Int) : Clock {
    override fun getTime(): Long = System.currentTimeMillis()
}
