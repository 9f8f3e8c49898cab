/*
 * Dismisses the owning app session, passing null, whenever the dialog it listens to is dismissed.
 */
package app.webview;

import android.content.DialogInterface;

public final class OwnerDismissListener implements DialogInterface.OnDismissListener {
    public final AppSession host;

    public OwnerDismissListener(AppSession host) {
        this.host = host;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.host.dismiss(null);
    }
}
