package xd

import android.os.Trace

/** Tracing helpers. */
object a_2 {
    /** Begins a trace section with the given name. */
    @JvmStatic
    fun a(name: String) {
        Trace.beginSection(name)
    }
}
