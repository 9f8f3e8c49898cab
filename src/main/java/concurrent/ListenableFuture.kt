package concurrent

/** A future that takes completion listeners. */
typealias ListenableFuture = com.google.common.util.concurrent.ListenableFuture<Any?>
