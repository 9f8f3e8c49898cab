package app.webview;

import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.codeless.CodelessManager;

/**
 * One runnable for three unrelated actions picked by kind. Any kind other than 0 or 1 runs the
 * last branch.
 */
public final class ActionTask implements Runnable {
    public final int kind;
    public final String arg;

    public ActionTask(String arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String handle = this.arg;
                AppStorage.delete(handle);
                // The handle leaves the pending set only after delete returns.
                AppStorage.pendingDeletions.remove(handle);
                return;
            }
            case 1:
                AnalyticsUserIDStore.b(this.arg);
                return;
            default:
                CodelessManager.a(this.arg);
                return;
        }
    }
}
