/*
 * Marks the owning profile initialized, then runs and empties its queued callbacks. The queue is
 * copied and cleared first, so a callback that queues another one adds it to the now-empty list
 * instead of the running loop.
 */
package app.webview;

import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class PendingFlushCallback implements ValueCallback {
    public final AccountProfile owner;

    public PendingFlushCallback(AccountProfile owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceiveValue(Object value) {
        AccountProfile owner = this.owner;
        owner.initialized = true;
        ArrayList pending = owner.pendingCallbacks;
        ArrayList snapshot = new ArrayList(pending);
        pending.clear();
        snapshot.forEach(new Consumer() {
            @Override
            public void accept(Object item) {
                ((Runnable) item).run();
            }
        });
    }
}
