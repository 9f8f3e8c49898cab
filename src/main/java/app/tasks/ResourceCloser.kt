package app.tasks

import com.google.android.gms.tasks.TaskCompletionSource

/** Completes a task once the work it stands for is done. */
class ResourceCloser {
    private val source = TaskCompletionSource<Any?>()

    fun complete(result: Any?) {
        source.setResult(result)
    }
}
