/*
 * Routes a view click to one of three SaveDialog operations, picked by the action code given at
 * construction, so one listener class can serve several buttons.
 */
package app.webview;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final int action;
    public final SaveDialog dialog;

    public ClickListener(SaveDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Action 0 calls showIfNeeded and 1 dismisses the dialog view. Any other value, negatives
        // included, calls refresh.
        switch (this.action) {
            case 0: {
                this.dialog.showIfNeeded();
                break;
            }
            case 1: {
                this.dialog.dialogView.dismiss();
                break;
            }
            default: {
                this.dialog.refresh();
                break;
            }
        }
    }
}
