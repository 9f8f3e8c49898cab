package app.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches one activity while it is recreated: recreatingToken is the token being recreated (set
 * by the recreate runnable); started and destroyed record what happened to it.
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity target;
    public Object recreatingToken;
    public boolean started;
    public boolean destroyed;

    public RecreationCallbacks(Activity target) {
        this.target = target;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (a == target) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == target) {
            destroyed = true;
        }
    }
}
