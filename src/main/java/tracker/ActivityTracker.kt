package tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import appstate.AppState

/**
 * Counts the app's started activities and keeps AppState.IN_FOREGROUND true while any is
 * started. IPNApp registers it for the whole process.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        started++
        AppState.IN_FOREGROUND = true
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
        AppState.IN_FOREGROUND = started > 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
