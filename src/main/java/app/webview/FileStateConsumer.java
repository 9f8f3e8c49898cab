/*
 * Receives the result of a file-availability check for one saved entry and updates that entry's
 * row in SaveDialog. A result counts only if its request id matches the dialog's current
 * generation and the dialog is still showing. It then sets the status text. Depending on whether
 * the file was expected to be available, it opens the file, offers a retry or refreshes the whole
 * dialog.
 */
package app.webview;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class FileStateConsumer implements Consumer {
    public final SaveDialog dialog;
    public final int requestId;
    public final TextView retryView;
    public final TextView statusView;
    public final FileStatus fileState;
    public final FileRecord entry;

    public FileStateConsumer(int requestId, TextView retryView, TextView statusView, FileRecord entry, FileStatus fileState, SaveDialog dialog) {
        this.dialog = dialog;
        this.requestId = requestId;
        this.retryView = retryView;
        this.statusView = statusView;
        this.fileState = fileState;
        this.entry = entry;
    }

    @Override
    public final void accept(Object obj) {
        FileRecord entry = this.entry;
        String uri = entry.uri;
        // The argument must be a FileStatus; any other type fails this cast.
        FileStatus fileStatus = (FileStatus) obj;
        SaveDialog saveDialog = this.dialog;
        JSONObject strings = saveDialog.strings;
        int generation = saveDialog.generation;
        // Ignore results from an older refresh or when the dialog is closed
        if (this.requestId == generation && saveDialog.dialogView.isShowing()) {
            TextView textView = this.retryView;
            textView.setEnabled(true);
            FileStatus missing = FileStatus.MISSING;
            FileStatus available = FileStatus.AVAILABLE;
            // AVAILABLE and MISSING get their own strings; every other status shows
            // fileUnavailable.
            String statusText = strings.optString(fileStatus == available ? "fileAvailable" : fileStatus == missing ? "fileMissing" : "fileUnavailable");
            TextView statusTextView = this.statusView;
            statusTextView.setText(statusText);
            FileStatus expectedState = this.fileState;
            boolean availableStatus = fileStatus == available;
            if (availableStatus && expectedState == available) {
                try {
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. The URI is also set as
                    // ClipData so that the grant covers it for the app that opens it.
                    Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(Uri.parse(uri), entry.mimeType).addFlags(1);
                    intent.setClipData(ClipData.newRawUri("", Uri.parse(uri)));
                    saveDialog.activity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException notFound) {
                    saveDialog.showMessage(strings.optString("noFileApp"));
                    return;
                } catch (Exception failure) {
                    statusTextView.setText(strings.optString("fileUnavailable"));
                    return;
                }
            }
            // The file was expected to be available but wasn't found. The retry control is hidden
            // when the file is MISSING and shown for any other failure.
            if (expectedState == available) {
                textView.setVisibility(fileStatus == missing ? 8 : 0);
                textView.setText(strings.optString("retry"));
                textView.setOnClickListener(new ClickListener(saveDialog, 2));
                return;
            }
            // When no availability was expected, any result rebuilds the dialog.
            saveDialog.refresh();
        }
    }
}
