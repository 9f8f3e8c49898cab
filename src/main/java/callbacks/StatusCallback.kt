package callbacks

import blockstore.Stub
import com.google.android.gms.tasks.TaskCompletionSource

/** The status-callback binder that completes the given task. */
class StatusCallback(source: TaskCompletionSource<Void>) : Stub(source, 0)
