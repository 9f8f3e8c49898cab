/*
 * Takes the outcome of a file availability check and updates that file's row. The row shows a
 * status message and an action button labelled open when the file is available and retry
 * otherwise; the button is hidden when the file is missing. The button gets a new
 * FileCheckClickListener carrying this status, so the next press starts a check based on the
 * latest result.
 */
package app.webview;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StatusConsumer implements Consumer {
    public final TextView actionButton;
    public final SaveDialog dialog;
    public final FileRecord file;
    public final int generation;
    public final TextView statusView;

    public StatusConsumer(SaveDialog dialog, int generation, TextView statusView, TextView actionButton, FileRecord file) {
        this.dialog = dialog;
        this.generation = generation;
        this.statusView = statusView;
        this.actionButton = actionButton;
        this.file = file;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object object) {
        // Raw Consumer, so an argument that is not a FileStatus fails here with
        // ClassCastException.
        FileStatus status = (FileStatus) object;
        // Ignore results from a check that has since been superseded.
        if (this.generation != this.dialog.generation) {
            return;
        }
        String key;
        // UNAVAILABLE and null both fall through to fileUnavailable, with a visible retry button.
        if (status == FileStatus.AVAILABLE) {
            key = "fileAvailable";
        } else if (status == FileStatus.MISSING) {
            key = "fileMissing";
        } else {
            key = "fileUnavailable";
        }
        this.statusView.setText(this.dialog.strings.optString(key));
        TextView btn = this.actionButton;
        // GONE only for MISSING. The click listener below is still replaced, though the hidden
        // button cannot be pressed.
        btn.setVisibility(status == FileStatus.MISSING ? View.GONE : View.VISIBLE);
        btn.setText(dialog.strings.optString(status == FileStatus.AVAILABLE ? "openFile" : "retry"));
        btn.setEnabled(true);
        btn.setOnClickListener(new FileCheckClickListener(generation, btn, statusView, file, status, dialog));
    }
}
