package content;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public final class ContextExecutors {
    private ContextExecutors() {}

    /** Runs tasks on the main thread of {@code context}'s app. */
    public static Executor mainExecutor(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
