package appstate

/** App-wide flags kept by tracker.ActivityTracker. */
object AppState {
    /** True while one of the app's activities is started (visible). */
    @JvmField
    @Volatile
    var IN_FOREGROUND: Boolean = false
}
