/*
 * Thread factory whose threads run each task, under the given name, at the lowest priority.
 */
package androidx.emoji2.text

import android.os.Process
import java.util.concurrent.ThreadFactory

/** Makes background-priority threads with the given name. */
class BackgroundThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread({
            // Runs inside the new thread because this overload changes the priority of the thread
            // that calls it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            runnable.run()
        }, name)
        thread.priority = Thread.MIN_PRIORITY
        return thread
    }
}
