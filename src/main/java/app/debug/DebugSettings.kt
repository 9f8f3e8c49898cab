package app.debug

/**
 * Holder of the debug-build settings. This app is never a debug build (isDebugApp reports false),
 * so it holds no settings; the one instance is made on first use.
 */
class DebugSettings private constructor() {
    companion object {
        @JvmStatic
        val instance: DebugSettings by lazy { DebugSettings() }
    }
}
