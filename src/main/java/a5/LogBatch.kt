package a5

/** A batch of log requests sent in one upload. */
typealias LogBatch = com.google.android.datatransport.cct.internal.BatchedLogRequest
