package a0;

import app.webview.AccountProfile;
import app.webview.PendingFlushCallback;

/** Runs once the profile's earlier owner has released: marks it ready and runs its queued tasks. */
public final class ProfileReadyTask implements Runnable {
    public final AccountProfile profile;
    public final int kind;

    public ProfileReadyTask(AccountProfile profile, int kind) {
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public void run() {
        new PendingFlushCallback(profile).onReceiveValue(null);
    }
}
