package tasks

/** Completes a task. */
typealias TaskSource = com.google.android.gms.tasks.TaskCompletionSource<Void>
