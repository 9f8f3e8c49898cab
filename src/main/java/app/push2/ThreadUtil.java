package app.push2;

import android.os.Looper;

public final class ThreadUtil {
    private ThreadUtil() {}

    /** Whether the caller runs on the main (UI) thread. */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
