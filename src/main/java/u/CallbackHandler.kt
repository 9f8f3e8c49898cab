package u

import android.os.Handler

/** The handler a capture session's callbacks run on. */
class CallbackHandler(@JvmField val handler: Handler)
