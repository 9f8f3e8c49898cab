/*
 * Receives a file that a page streams as base64 chunks through custom-scheme navigations. The
 * bytes go to a temporary cache file, and then the system create-document picker lets the user
 * choose where to save it. Only one DownloadState exists at a time. handleRequest moves it through
 * begin, chunk, finish, cancel, error and focus, and answers each step through reply with a status
 * and a byte offset. A 60-second completion task is re-posted after every accepted chunk. close
 * tears the transfer down, deletes the temp file, resets the save dialog and reports the outcome
 * to the page.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.webkit.JavaScriptReplyProxy;

import app.delegate.TaskDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FileSaver {
    public SaveDialog statusDialog;
    public RecentSaves recentStore;
    public WebView bridgeWebView;
    public JavaScriptReplyProxy replyProxy;
    /**
     * Holds the single active transfer and is null when idle. While it is set, begin answers busy,
     * and close clears it only for the session it was given.
     */
    public DownloadState session;
    public boolean destroyed;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FragmentActivity activity;
    public final ActivityResultLauncher<Intent> launcher;

    public FileSaver(FragmentActivity host) {
        activity = host;
        // The picker result goes to a dispatcher with kind 9 bound to this saver. The Activity
        // Result API requires registration before the host reaches the started state.
        launcher = host.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaskDispatcher(this, 9));
    }

    // Decodes the base64 chunk carried in the URI fragment and checks it against the expected offset and size.
    public static byte[] readSlice(Uri uri, long offset, long size, int chunkSize) {
        // With chunkSize 49152 the fragment may have at most (49152+2)/3*4 = 16384*4 = 65536
        // characters, the base64 length of a full chunk. The offset parameter must equal the bytes
        // already written, so a chunk cannot be skipped or replayed.
        String offsetParam = uri.getQueryParameter("offset");
        String fragment = uri.getFragment();
        if (offsetParam == null || !offsetParam.equals(Long.toString(offset)) || fragment == null
                || fragment.length() > (chunkSize + 2) / 3 * 4 || !fragment.matches("[A-Za-z0-9+/]*={0,2}")) {
            throw new IllegalArgumentException("Invalid file slice");
        }
        byte[] bytes = Base64.decode(fragment, Base64.NO_WRAP);
        // Every slice except the last must be a full chunk, and the last must be exactly the
        // remainder. For a 100000-byte file with 49152-byte chunks that means 49152, 49152, then
        // 1696 bytes. Empty slices are rejected, so any chunk sent for a zero-byte file fails.
        if (bytes.length != Math.min(chunkSize, size - offset) || bytes.length == 0) {
            throw new IllegalArgumentException("Unexpected file slice length");
        }
        return bytes;
    }

    /**
     * A request belongs to the current transfer only when it comes from the same WebView and
     * carries the same call ID.
     */
    public static boolean matches(DownloadState session, WebView view, String id) {
        return session != null && session.webView == view && session.callId.equals(id);
    }

    /**
     * The name must not be blank, ".", "..", or longer than 256 characters, and must not contain
     * slashes, backslashes, colons or control characters. The type must look like token/token, and
     * size must be 1 to 9 digits and at most 67108864 bytes.
     */
    public static FileInfo parseInfo(Uri uri) {
        String fileName = uri.getQueryParameter("filename");
        String mimeType = uri.getQueryParameter("type");
        String sizeParam = uri.getQueryParameter("size");
        if (fileName == null || fileName.trim().isEmpty() || fileName.length() > 256
                || fileName.equals(".") || fileName.equals("..")
                || fileName.matches("(?s).*[\\\\/:\\x00-\\x1f\\x7f].*") || mimeType == null
                || !mimeType.matches("[A-Za-z0-9!#$&^_.+-]+/[A-Za-z0-9!#$&^_.+-]+")
                || mimeType.length() > 128 || sizeParam == null || !sizeParam.matches("[0-9]{1,9}")) {
            throw new IllegalArgumentException("Invalid file metadata");
        }
        long size = Long.parseLong(sizeParam);
        if (size > 67108864L) {
            throw new IllegalArgumentException("File too large");
        }
        String chunkSizeParam = uri.getQueryParameter("chunkSize");
        // chunkSize defaults to 49152 when the parameter is absent. Otherwise only 49152 or 262144
        // is accepted, and any other value becomes 0 and is rejected below.
        int chunkSize = 49152;
        if (chunkSizeParam != null && !chunkSizeParam.equals(Integer.toString(49152))) {
            chunkSize = 262144;
            if (!chunkSizeParam.equals(Integer.toString(262144))) {
                chunkSize = 0;
            }
        }
        if (chunkSize == 0) {
            throw new IllegalArgumentException("Invalid chunk size");
        }
        return new FileInfo(size, fileName, mimeType, chunkSize);
    }

    /**
     * Does nothing when the transfer has no tracker. Otherwise it treats the tracker as the save
     * dialog and refreshes the dialog's texts, bar and ring for the given state.
     */
    public static void updateProgress(DownloadState session, String state) {
        ProgressTracker listener = session.tracker;
        if (listener != null) {
            FileInfo info = session.info;
            String fileName = info.fileName;
            long received = session.totalBytes;
            long total = info.size;
            SaveDialog dialog = (SaveDialog) listener;
            TextView percentText = dialog.rightStatusText;
            Activity context = dialog.activity;
            TextView statusText = dialog.detailText;
            ProgressBar progressBar = dialog.progressBar;
            ProgressRingView ring = dialog.thumbnailView;
            JSONObject strings = dialog.strings;
            boolean wasActive = dialog.hasRecent;
            boolean sameState = dialog.mode.equals(state);
            dialog.hasRecent = true;
            dialog.visible = true;
            dialog.mode = state;
            dialog.listLayout.setVisibility(View.VISIBLE);
            // On the first update of a transfer, the ring is shown, the preparing message is
            // announced and the dialog's listener runs. From then on hasRecent marks the dialog as
            // active.
            if (!wasActive) {
                ring.setVisibility(View.VISIBLE);
                dialog.announce(strings.optString("prepareFile"));
                dialog.listener.run();
            }
            // Throttle repeated updates of the same state while the transfer is still running.
            long uptimeMillis = SystemClock.uptimeMillis();
            // Example: a chunk that arrives 40 ms after the last repaint, in the same state, is
            // skipped. The final chunk, where received equals total, and any change of state
            // always repaint.
            if (wasActive && sameState && received != total && uptimeMillis - dialog.lastShownAt < 100L) {
                return;
            }
            dialog.lastShownAt = uptimeMillis;
            double fraction;
            // A zero-byte file counts as complete, so the division never runs with a zero total.
            if (total == 0L) {
                fraction = 1.0;
            } else {
                fraction = (double) received / total;
            }
            dialog.summaryText.setText(fileName);
            progressBar.setVisibility(View.VISIBLE);
            dialog.progressRow.setVisibility(View.VISIBLE);
            statusText.setText(strings.optString("receiving".equals(dialog.mode) ? "prepareFile"
                    : "choosing".equals(dialog.mode) ? "chooseLocation" : "savingFile"));
            dialog.leftStatusText.setText(strings.optString("fileProgress")
                    .replace("{received}", Formatter.formatShortFileSize(context, received))
                    .replace("{total}", Formatter.formatShortFileSize(context, total)));
            String percent = NumberFormat.getPercentInstance().format(fraction);
            percentText.setText(percent);
            // The percentage is shown only while receiving.
            percentText.setVisibility("receiving".equals(dialog.mode) ? View.VISIBLE : View.GONE);
            progressBar.setIndeterminate("writing".equals(dialog.mode));
            progressBar.setProgress((int) (1000.0 * fraction));
            ring.progress = (float) fraction;
            ring.invalidate();
            ring.setContentDescription(strings.optString("fileStatus").replace("{state}", statusText.getText())
                    .replace("{percent}", percent));
            // Moving to choosing dismisses the dialog view just before finish launches the picker.
            if ("choosing".equals(dialog.mode)) {
                dialog.dialogView.dismiss();
            }
        }
    }

    // Same scheme, host and effective port, with no user info on either URL.
    public static boolean isSameOrigin(String url, String otherUrl) {
        if (url != null && otherUrl != null) {
            Uri uri = Uri.parse(url);
            Uri other = Uri.parse(otherUrl);
            // Only http and https URLs qualify. Hosts compare case-insensitively and schemes
            // compare exactly.
            if (("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) && uri.getUserInfo() == null
                    && other.getUserInfo() == null && uri.getHost() != null
                    && uri.getHost().equalsIgnoreCase(other.getHost()) && uri.getScheme().equals(other.getScheme())) {
                int port = uri.getPort() >= 0 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
                int otherPort = 80;
                if (other.getPort() >= 0) {
                    otherPort = other.getPort();
                } else if ("https".equals(other.getScheme())) {
                    otherPort = 443;
                }
                if (port == otherPort) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs when a WebView starts a new page or its renderer dies. It forgets the reply proxy if
     * this is the bridge view and marks the view's transfer cancelled. The transfer is closed only
     * if it has not completed or failed. Because cancelled is set before close runs, close sends
     * no reply to the page.
     */
    public final void onWebViewDetached(WebView view) {
        if (bridgeWebView == view) {
            bridgeWebView = null;
            replyProxy = null;
        }
        DownloadState current = this.session;
        if (current != null && current.webView == view) {
            current.cancelled = true;
            if (!current.completed && !current.failed) {
                close(current, "cancelled");
            }
        }
    }

    /**
     * Acts only if current is still the active session, so repeated closes of the same session do
     * nothing after the first.
     */
    public final void close(DownloadState current, String result) {
        if (this.session == current) {
            this.session = null;
            CompletionTask timeout = current.completion;
            // Removing the pending completion task keeps it from running against a session that is
            // already gone.
            if (timeout != null) {
                handler.removeCallbacks(timeout);
            }
            FileOutputStream output = current.output;
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    // The temporary file is deleted right after.
                }
            }
            current.file.delete();
            if (destroyed) {
                this.executor.shutdown();
            }
            ProgressTracker listener = current.tracker;
            if (listener != null) {
                SaveDialog dialog = (SaveDialog) listener;
                JSONObject strings = dialog.strings;
                ProgressRingView ring = dialog.thumbnailView;
                // Only a dialog that updateProgress made active is reset. The ring is set full for
                // saved and empty otherwise, the progress views are hidden, and with a
                // recent-saves store the ring stays visible only if recent saves exist.
                if (dialog.hasRecent) {
                    dialog.hasRecent = false;
                    dialog.mode = result;
                    dialog.dialogView.dismiss();
                    dialog.listener.run();
                    String message = strings.optString("saved".equals(result) ? "fileSaved"
                            : "cancelled".equals(result) ? "saveCancelled" : "downloadFailed");
                    dialog.detailText.setText(message);
                    ring.setContentDescription(message);
                    ring.progress = "saved".equals(result) ? 1.0F : 0.0F;
                    ring.invalidate();
                    dialog.progressBar.setVisibility(View.GONE);
                    dialog.rightStatusText.setVisibility(View.GONE);
                    dialog.progressRow.setVisibility(View.GONE);
                    RecentSaves recent = dialog.recentStore;
                    if (recent != null) {
                        boolean empty = recent.loadRecent().isEmpty();
                        dialog.visible = !empty;
                        ring.setVisibility(empty ? View.GONE : View.VISIBLE);
                        dialog.listLayout.setVisibility(View.GONE);
                        ring.setContentDescription(strings.optString("recentSaves"));
                    }
                    if ("saved".equals(result) || "cancelled".equals(result)) {
                        dialog.announce(strings.optString("saved".equals(result) ? "fileSaved" : "saveCancelled"));
                    }
                }
            }
            // The page gets the result only if the transfer was not cancelled and the WebView is
            // still on the origin where the transfer began. A failed result also runs the
            // transfer's failure callback.
            if (!current.cancelled && isSameOrigin(current.webView.getUrl(), current.url)) {
                reply(current.webView, current.callId, result, 0L);
                if ("failed".equals(result)) {
                    current.onDone.run();
                }
            }
        }
    }

    // Handles larepass-file://<action>/<id> navigations sent by the page to stream a file into the app.
    public final boolean handleRequest(WebView view, Uri uri, boolean forMainFrame, String pageUrl, Runnable onFailure) {
        // Returns false only for other schemes, so the caller handles them. Every custom-scheme
        // request returns true and is never loaded, even when it is ignored.
        if (!"larepass-file".equals(uri.getScheme())) {
            return false;
        }
        // Requests are acted on only from the main frame of a page on pageUrl's origin. The path
        // must be exactly /<id>, with an ID of 1 to 64 letters, digits or dashes, and the URI must
        // have no user info or port.
        if (forMainFrame && isSameOrigin(view.getUrl(), pageUrl)) {
            String id = uri.getLastPathSegment();
            if (id != null && id.matches("[A-Za-z0-9-]{1,64}")
                    && uri.getPath().equals("/".concat(id)) && uri.getUserInfo() == null
                    && uri.getPort() == -1) {
                DownloadState current = this.session;
                try {
                    switch (String.valueOf(uri.getHost())) {
                        case "cancel":
                            // The page hears "cancelled" before the session is dropped, as with
                            // the panel's cancel button.
                            if (matches(current, view, id)) {
                                reply(view, id, "cancelled", 0L);
                                onWebViewDetached(view);
                            }
                            return true;
                        case "finish":
                            if (matches(current, view, id) && !current.completed && !current.failed && !current.cancelled) {
                                // A finish that arrives before every byte has been received
                                // throws, and the catch below closes the transfer as failed.
                                if (current.totalBytes != current.info.size) {
                                    throw new IllegalArgumentException("Incomplete file");
                                }
                                // The stream is closed and nulled so close does not close it
                                // again. completed makes later chunk, finish and error requests
                                // for this ID do nothing.
                                current.output.close();
                                current.output = null;
                                this.handler.removeCallbacks(current.completion);
                                current.completed = true;
                                updateProgress(current, "choosing");
                                launcher.launch(new Intent("android.intent.action.CREATE_DOCUMENT")
                                        .addCategory("android.intent.category.OPENABLE").setType(current.info.mimeType)
                                        .putExtra("android.intent.extra.TITLE", current.info.fileName));
                            }
                            return true;
                        case "begin":
                            // A begin while any transfer is active, from any page, gets busy and
                            // brings the existing dialog forward.
                            if (current != null) {
                                ProgressTracker listener = current.tracker;
                                if (listener != null) {
                                    ((SaveDialog) listener).showIfNeeded();
                                }
                                reply(view, id, "busy", 0L);
                                return true;
                            }
                            FileInfo info = parseInfo(uri);
                            // parseInfo runs first, so bad metadata throws before any temp file
                            // exists. At that point no session matches, so the catch replies
                            // failed and runs onFailure.
                            File file = File.createTempFile("app-export-", ".tmp", activity.getCacheDir());
                            SaveDialog dialog = statusDialog;
                            RecentSaves recent = this.recentStore;
                            current = new DownloadState(view, pageUrl, id, info, file, onFailure, dialog, recent);
                            this.session = current;
                            // The session is stored before the stream opens. If opening fails, the
                            // catch goes through close, which deletes the file.
                            current.output = new FileOutputStream(file);
                            CompletionTask previous = current.completion;
                            if (previous != null) {
                                handler.removeCallbacks(previous);
                            }
                            current.completion = new CompletionTask(this, current, 0);
                            // The completion task is posted 60 seconds out and replaced after each
                            // chunk, so it runs only after a minute without progress.
                            handler.postDelayed(current.completion, 60000L);
                            updateProgress(current, "receiving");
                            // Replying next with offset 0 asks the page for the first chunk.
                            reply(view, id, "next", 0L);
                            return true;
                        case "chunk":
                            if (matches(current, view, id) && !current.completed && !current.failed && !current.cancelled) {
                                long received = current.totalBytes;
                                FileInfo chunkInfo = current.info;
                                byte[] bytes = readSlice(uri, received, chunkInfo.size, chunkInfo.chunkSize);
                                current.output.write(bytes);
                                current.totalBytes += (long) bytes.length;
                                updateProgress(current, "receiving");
                                CompletionTask timeout = current.completion;
                                if (timeout != null) {
                                    handler.removeCallbacks(timeout);
                                }
                                current.completion = new CompletionTask(this, current, 0);
                                handler.postDelayed(current.completion, 60000L);
                                // The new total tells the page which offset to send next, and
                                // readSlice accepts only that offset.
                                reply(view, id, "next", current.totalBytes);
                            }
                            return true;
                        case "error":
                            // An error for the live transfer closes it as failed. With no transfer
                            // at all, only onFailure runs and the page gets no reply.
                            if (matches(current, view, id) && !current.completed && !current.failed) {
                                close(current, "failed");
                                return true;
                            }
                            if (current == null) {
                                onFailure.run();
                            }
                            return true;
                        case "focus":
                            if (matches(current, view, id)) {
                                ProgressTracker listener = current.tracker;
                                if (listener != null) {
                                    ((SaveDialog) listener).showIfNeeded();
                                }
                            }
                            return true;
                        default:
                            return true;
                    }
                } catch (Exception e) {
                    if (matches(current, view, id) && !current.failed) {
                        close(current, "failed");
                    } else {
                        reply(view, id, "failed", 0L);
                        onFailure.run();
                    }
                }
            }
        }
        return true;
    }

    /**
     * When the request came from the bridge WebView and a proxy is set, posts [id, status, offset]
     * as a JSON array. Otherwise it calls window.__larepassFileSave in the page if that function
     * exists. JSONObject.quote keeps id and status valid string literals.
     */
    public final void reply(WebView view, String id, String status, long offset) {
        if (view == bridgeWebView) {
            JavaScriptReplyProxy proxy = this.replyProxy;
            if (proxy != null) {
                proxy.postMessage(new JSONArray().put(id).put(status).put(offset).toString());
                return;
            }
        }
        view.evaluateJavascript("window.__larepassFileSave&&window.__larepassFileSave(" + JSONObject.quote(id) + ","
                + JSONObject.quote(status) + "," + offset + ")", null);
    }
}
