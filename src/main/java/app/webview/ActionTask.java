/*
 * Runs one deferred action chosen by kind. With 0 it deletes the account profile named by arg and
 * drops it from the pending-delete set. With 1 it stores arg as the analytics user ID. Any other
 * value runs the library's codeless session check with arg.
 */
package app.webview;

import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.codeless.CodelessManager;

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
                AccountProfile.deleteProfile(handle);
                // The handle is removed only after deleteProfile returns, so if deleteProfile
                // throws, the handle stays marked as pending.
                AccountProfile.pendingDeletes.remove(handle);
                return;
            }
            case 1:
                AnalyticsUserIDStore.setUserID(this.arg);
                return;
            default:
                // The session check is private in the library; it posts its own request.
                try {
                    java.lang.reflect.Method check = CodelessManager.class
                            .getDeclaredMethod("checkCodelessSession", String.class);
                    check.setAccessible(true);
                    check.invoke(CodelessManager.INSTANCE, this.arg);
                } catch (ReflectiveOperationException e) {
                    // A missing or inaccessible method becomes an unchecked exception on whatever
                    // thread runs this task.
                    throw new IllegalStateException(e);
                }
                return;
        }
    }
}
