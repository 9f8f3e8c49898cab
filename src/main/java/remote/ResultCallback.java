package remote;

import com.google.android.gms.tasks.TaskCompletionSource;

import blockstore.Stub;

/** The status callback binder of a remote call; settles {@code callback}'s task. */
public class ResultCallback extends Stub {
    public ResultCallback(TaskCompletionSource callback, int kind) {
        super(callback, kind);
    }
}
