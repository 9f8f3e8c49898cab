package u

import android.os.Handler

/** The handler a capture session's callbacks run on. */
class h_2(@JvmField val handler: Handler)
