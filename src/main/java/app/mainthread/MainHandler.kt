package app.mainthread

import android.os.Handler
import android.os.Looper

/**
 * The app's Handler on the main looper, for plugin work that must run on the UI thread.
 */
object MainHandler {
    @JvmStatic
    val handler: Handler = Handler(Looper.getMainLooper())
}
