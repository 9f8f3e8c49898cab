package app.delegate;

import android.util.Log;

/** Camera logging: notes that a surface was requested, at the given android.util.Log level. */
public final class Logger {
    private Logger() {}

    public static void log(int level, String tag) {
        if (Log.isLoggable(tag, level)) {
            Log.println(level, tag, "Surface requested by Preview.");
        }
    }
}
