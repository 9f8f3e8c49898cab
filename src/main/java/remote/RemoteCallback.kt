package remote

import blockstore.Stub
import com.google.android.gms.tasks.TaskCompletionSource

/** The status callback binder of a remote call; settles [source]'s task. */
class RemoteCallback(source: TaskCompletionSource<Void>, kind: Int) : Stub(source, kind)
