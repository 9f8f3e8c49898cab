package app.delegate;

import android.util.Log;

/** Log-level checks by tag. */
public final class Log2 {
    private Log2() {
    }

    public static boolean isLoggable(int level, String tag) {
        return Log.isLoggable(tag, level);
    }
}
