package work

/** Work to run. */
typealias PendingWork = Runnable
