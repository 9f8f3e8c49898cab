package a0;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import app.webview.FileSaver;
import app.webview.AppOpenRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "__larepassAppOpen" message listener. The page posts a JSON request with an id; it becomes
 * the pending request (answered at most once, within a minute, through the reply proxy), and JS
 * hears of it through the request's owner.
 */
public final class AppOpenMessageListener implements WebViewCompat.WebMessageListener {
    public final AppOpenRequest request;
    public final int kind;

    public AppOpenMessageListener(AppOpenRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin,
            boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        String data = message.getData();
        if (!isMainFrame || data == null || !FileSaver.isSameOrigin(view.getUrl(), request.pageUrl)) {
            return;
        }
        JSONObject payload;
        try {
            payload = new JSONObject(data);
        } catch (JSONException e) {
            return;
        }
        String id = payload.optString("id");
        if (!id.matches("[A-Za-z0-9-]{1,64}")) {
            return;
        }
        request.requestId = id;
        request.replyProxy = replyProxy;
        request.deadline = System.currentTimeMillis() + 60000L;
        request.notifier.accept(payload);
    }
}
