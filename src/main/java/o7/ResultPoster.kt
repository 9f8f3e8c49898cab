package o7

import android.os.Handler
import androidx.core.util.Consumer
import x1.TaskResult

/**
 * Delivers a request's result to [receiver] on [handler]'s thread.
 */
class ResultPoster(private val handler: Handler, private val receiver: Consumer<TaskResult>) {
    fun handleResult(result: TaskResult) {
        handler.post { receiver.accept(result) }
    }
}
