/*
 * Hands each string posted on a WebView message channel to a FileSaver as a parsed URI. Before
 * each hand-off it stores the posting view and its reply proxy on the shared saver, so every later
 * message overwrites the ones stored before it.
 */
package ae;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import app.webview.FileSaver;

/**
 * The "__larepassFileTransfer" message listener: binds the reply channel to the posting view and
 * hands each larepass-file:// message to the file-save bridge.
 */
public final class FileTransferMessageListener implements WebViewCompat.WebMessageListener {
    public final FileSaver fileSave;
    public final String entranceUrl;
    public final Runnable onFailure;
    public final int kind;

    public FileTransferMessageListener(FileSaver fileSave, String entranceUrl, Runnable onFailure, int kind) {
        this.fileSave = fileSave;
        this.entranceUrl = entranceUrl;
        this.onFailure = onFailure;
        this.kind = kind;
    }

    @Override
    public void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin,
            boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        // A message with no string data is dropped before the saver is touched, so the view and
        // proxy stored by the previous message stay in place.
        String data = message.getData();
        if (data == null) {
            return;
        }
        fileSave.bridgeWebView = view;
        fileSave.replyProxy = replyProxy;
        // Uri.parse does not check the string, so the URI is passed on whatever its scheme.
        fileSave.handleRequest(view, Uri.parse(data), isMainFrame, entranceUrl, onFailure);
    }
}
