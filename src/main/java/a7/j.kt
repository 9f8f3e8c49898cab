package a7

/** Completes a Play services task. */
typealias j<T> = com.google.android.gms.tasks.TaskCompletionSource<T>
