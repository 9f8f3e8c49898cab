package debug

import app.debug.DebugSettings

/**
 * Debug-build hooks (log sharing, test crash) that MainActivity forces on its ACTION_SHARE intent.
 * Outside a debug build they only bring up the debug settings.
 */
object DebugHooks {
    @JvmField
    val instance: Lazy<DebugSettings> = lazy { DebugSettings.instance }
}
