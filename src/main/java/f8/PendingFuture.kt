package f8

/** A future that completes later. */
typealias PendingFuture = com.google.common.util.concurrent.ListenableFuture<Any?>
