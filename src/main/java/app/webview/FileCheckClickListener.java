/*
 * Handles a click on a saved file's action button. It disables the button, shows a checking
 * message, and starts an asynchronous availability check on the dialog's recent-saves store. The
 * result goes to a FileStateConsumer built from the same generation, views, file and previous
 * status.
 */
package app.webview;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

public final class FileCheckClickListener implements View.OnClickListener {
    public final SaveDialog dialog;
    public final TextView button;
    public final TextView statusView;
    public final FileRecord file;
    public final FileStatus status;
    public final int generation;

    public FileCheckClickListener(int gen, TextView button, TextView statusView, FileRecord file, FileStatus status, SaveDialog dialog) {
        this.dialog = dialog;
        this.button = button;
        this.statusView = statusView;
        this.file = file;
        this.status = status;
        this.generation = gen;
    }

    @Override
    public final void onClick(View v) {
        // Disabled before the check starts, so further taps on this button do nothing until
        // something enables it again.
        this.button.setEnabled(false);
        this.statusView.setText(this.dialog.strings.optString("checkingFile"));

        Consumer<FileStatus> handler = new FileStateConsumer(this.generation, this.button, this.statusView, this.file, this.status, this.dialog);
        // The previous status decides whether a cached preview may be used: only a file last seen
        // as AVAILABLE passes true.
        this.dialog.recentStore.checkFileAsync(this.file, this.status == FileStatus.AVAILABLE, handler);
    }
}
