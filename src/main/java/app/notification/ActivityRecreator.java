/*
 * Looks up two hidden ActivityThread stop methods by reflection, one taking a reason string and
 * one without, so callers can invoke whichever this platform provides.
 */
package app.notification;

import android.os.IBinder;

import java.lang.reflect.Method;

/** The ActivityThread methods that stop an activity: with a reason (newer) and without. */
public final class ActivityRecreator {
    /**
     * Both fields are set once at class load, and either is null when its lookup failed, so
     * callers must test for null before invoking.
     */
    public static final Method performStopWithReason = find(true);
    public static final Method performStop = find(false);

    private ActivityRecreator() {
    }

    /**
     * Any failure is caught as Throwable and yields null instead of failing class initialization,
     * whether the class or signature is missing or setAccessible is refused.
     */
    private static Method find(boolean withReason) {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = withReason
                    ? activityThread.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class)
                    : activityThread.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
