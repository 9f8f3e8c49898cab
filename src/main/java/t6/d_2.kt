package t6

import a7.j
import blockstore.Stub
import com.google.android.gms.tasks.TaskCompletionSource

/** The status callback binder of a reCAPTCHA call; settles [source]'s task. */
class d_2(source: j<*>, kind: Int) : Stub(source as TaskCompletionSource<*>, kind)
