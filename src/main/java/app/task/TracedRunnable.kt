package app.task

import android.os.Trace

/** Runs a task inside a trace section named after the callback method. */
class TracedRunnable(private val method: String, private val runnable: Runnable, private val kind: Int) : Runnable {
    override fun run() {
        Trace.beginSection("Cronet callback $method")
        try {
            runnable.run()
        } finally {
            Trace.endSection()
        }
    }
}
