package executors

/** An executor of tasks. */
typealias TaskExecutor = java.util.concurrent.Executor
