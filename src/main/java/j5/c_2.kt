package j5

/** datatransport's synchronization guard. */
typealias c_2 = com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
