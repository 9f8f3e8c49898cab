package t6

import blockstore.Stub
import com.google.android.gms.tasks.TaskCompletionSource

/** The status callback binder of a reCAPTCHA call; settles [source]'s task. */
class RecaptchaStatusCallback(source: TaskCompletionSource<*>, kind: Int) : Stub(source, kind)
