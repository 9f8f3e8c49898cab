package i5

/** datatransport's event store. */
typealias d_2 = com.google.android.datatransport.runtime.scheduling.persistence.EventStore
