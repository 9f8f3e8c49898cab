package app.delegate;

import android.os.CancellationSignal;

import app.webview.AutoHideFrameLayout;
import app.webview.ControllerTask;
import app.webview.PageClient;

/**
 * One Runnable for three deferred actions, chosen by kind: 14 cancels a CancellationSignal, 15 is
 * the auto-hide of the app view's controls, 17 is the failure action of a page file save.
 */
public final class DeferredAction implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14:
                ((CancellationSignal) target).cancel();
                return;
            case 15:
                // Collapses the controls; a no-op while collapsing is not allowed.
                ((AutoHideFrameLayout) target).setAutoHideState(false);
                return;
            default:
                // Shows the "download failed" alert of the page's app view.
                new ControllerTask(((PageClient) target).host, 1).run();
                return;
        }
    }
}
