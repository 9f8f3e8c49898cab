package config

import android.os.SystemClock
import com.google.android.datatransport.runtime.time.Clock

/** The uptime clock: milliseconds since boot. */
class UptimeClock(private val kind: Int) : Clock {
    override fun getTime(): Long = SystemClock.elapsedRealtime()
}
