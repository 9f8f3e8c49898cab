package executors

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** Runs tasks on [delegate]; a single-thread delegate keeps them in submission order. */
class OrderedExecutor(private val delegate: ExecutorService) : Executor {
    override fun execute(command: Runnable) {
        delegate.execute(command)
    }
}
