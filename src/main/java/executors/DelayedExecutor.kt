package executors

/** An executor that can run tasks later. */
typealias DelayedExecutor = java.util.concurrent.ScheduledExecutorService
