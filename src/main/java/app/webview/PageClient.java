/*
 * Drives the WebView of one app session. It keeps the session's location, progress and error views
 * in step with page loads. When the script was not installed at document start, it runs the script
 * at load time, and it flags same-origin space-session pages. Navigations go first to the file
 * saver, then to space-session handling, and otherwise load in place only when allowed. Every
 * callback except onRenderProcessGone acts only while the session is open and the view is its
 * current WebView, so late events from a replaced view are ignored.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.TypedHolder;
import app.delegate.DeferredAction;

import com.getcapacitor.JSObject;
import com.dorsario.planeta.plugins.ExtensionWebviewPlugin;

import org.json.JSONObject;

public final class PageClient extends WebViewClient {
    public final AppSession host;
    public final boolean injectedAtDocumentStart;
    public final String script;

    public PageClient(AppSession host, boolean injectedAtDocumentStart, String script) {
        super();
        this.host = host;
        this.injectedAtDocumentStart = injectedAtDocumentStart;
        this.script = script;
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        AppSession host = this.host;
        if (!host.closed && view == host.webView) {
            AppSession.updateLocation(host, view.getUrl());
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        AppSession host = this.host;
        if (!host.closed && view == host.webView) {
            AppSession.updateLocation(host, view.getUrl());
            // Without document-start injection the script runs both when a page starts and when it
            // finishes.
            if (!this.injectedAtDocumentStart) {
                view.evaluateJavascript(this.script, null);
            }
            SpaceSession spaceSession = host.spaceSession;
            // The flag is set only while the page is on the space session's origin, and the
            // injected code checks location.origin again inside the page. It is skipped once the
            // session script is installed.
            if (spaceSession != null && !spaceSession.scriptInstalled && FileSaver.isSameOrigin(view.getUrl(), spaceSession.url)) {
                view.evaluateJavascript("if(location.origin===" + JSONObject.quote(spaceSession.origin)
                        + ") window.__larepassSpaceSession=1;", null);
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppSession host = this.host;
        ExtensionWebviewPlugin plugin = host.plugin;
        if (!host.closed && view == host.webView) {
            // A new page load answers any file chooser opened by this view with null and cancels
            // the view's file transfer.
            TypedHolder chooser = ExtensionWebviewPlugin.getFileChooser(plugin).chooser;
            if (chooser != null && chooser.first == view) {
                ValueCallback callback = (ValueCallback) chooser.second;
                chooser.second = null;
                chooser.first = null;
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }
            ExtensionWebviewPlugin.getFileSave(plugin).onWebViewDetached(view);
            SpaceSession spaceSession = host.spaceSession;
            if (spaceSession != null) {
                // Request IDs tied to the previous page are cleared, together with the app-open
                // reply proxy.
                spaceSession.requestId = null;
            }
            AppOpenRequest record = host.appOpenRequest;
            if (record != null) {
                record.requestId = null;
                record.replyProxy = null;
            }
            if (!this.injectedAtDocumentStart) {
                view.evaluateJavascript(this.script, null);
            }
            host.currentUrl = url;
            host.loaded = false;
            host.errorView.setVisibility(View.GONE);
            // The bottom sheet stays disabled while a file transfer is active.
            host.bottomSheet.setVisibleEnabled(ExtensionWebviewPlugin.getFileSave(plugin).session == null);
            host.showProgress();
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        AppSession host = this.host;
        // Only main-frame failures show the error view. Subresource errors are ignored.
        if (!host.closed && view == host.webView && request.isForMainFrame()) {
            host.currentUrl = request.getUrl().toString();
            AppSession.showError(host);
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        AppSession host = this.host;
        ExtensionWebviewPlugin plugin = host.plugin;
        TypedHolder chooser = ExtensionWebviewPlugin.getFileChooser(plugin).chooser;
        if (chooser != null && chooser.first == view) {
            ValueCallback callback = (ValueCallback) chooser.second;
            chooser.second = null;
            chooser.first = null;
            if (callback != null) {
                callback.onReceiveValue(null);
            }
        }
        ExtensionWebviewPlugin.getFileSave(plugin).onWebViewDetached(view);
        host.webContainer.removeView(view);
        view.destroy();
        // host.webView is cleared only if it still points at this view.
        if (host.webView == view) {
            host.webView = null;
        }
        AppSession.showError(host);
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        AppSession host = this.host;
        if (!ExtensionWebviewPlugin.getFileSave(host.plugin)
                .handleRequest(view, request.getUrl(), request.isForMainFrame(), host.entranceUrl, new DeferredAction(this, 17))) {
            if (!"larepass-space-session".equals(request.getUrl().getScheme())) {
                // Only https, or http under the entrance domain when the entrance itself is http, may load in place.
                Uri url = request.getUrl();
                String domain = host.domain;
                String urlHost = url.getHost();
                return !(url.getUserInfo() == null && ("https".equals(url.getScheme()) || host.entranceUrl.startsWith("http:")
                        && "http".equals(url.getScheme()) && urlHost != null && (urlHost.equals(domain) || urlHost.endsWith("." + domain))));
            }
            SpaceSession spaceSession = host.spaceSession;
            if (spaceSession != null && !host.closed) {
                Uri url = request.getUrl();
                boolean forMainFrame = request.isForMainFrame();
                TypedHolder holder = spaceSession.holder;
                if ("larepass-space-session".equals(url.getScheme()) && forMainFrame
                        && FileSaver.isSameOrigin(view.getUrl(), spaceSession.url)) {
                    // close dismisses the session held in the holder, but only when there is no
                    // user info or port. A malformed close falls through and is just consumed.
                    if ("close".equals(url.getHost())) {
                        if (url.getUserInfo() == null && url.getPort() == -1) {
                            ((AppSession) holder.first).dismiss(null);
                            return true;
                        }
                    } else {
                        String requestId = url.getLastPathSegment();
                        String space = url.getQueryParameter("space");
                        if ("request".equals(url.getHost()) && url.getUserInfo() == null && url.getPort() == -1
                                && requestId != null && requestId.matches("[A-Za-z0-9-]{1,64}")
                                && ("/" + requestId).equals(url.getPath()) && space != null
                                && space.length() <= 256 && space.startsWith("https://")) {
                            String reason = url.getQueryParameter("reason");
                            // reason is limited to action or unlock. Any other value, or none,
                            // becomes background.
                            if (!"action".equals(reason) && !"unlock".equals(reason)) {
                                reason = "background";
                            }
                            // The request ID stays on the space session until the next page start
                            // clears it.
                            spaceSession.requestId = requestId;
                            JSObject data = new JSObject();
                            data.put("sessionId", (String) holder.second);
                            data.put("id", requestId);
                            data.put("space", space);
                            data.put("reason", reason);
                            // Plugin listeners receive the holder's session ID together with the
                            // request ID, space and reason.
                            ExtensionWebviewPlugin.notifyListenersFor(((AppSession) holder.first).plugin, "spaceSessionRequest", data);
                        }
                    }
                }
            }
        }
        // Every URL in the space-session scheme is consumed and never loaded, whether or not it
        // was acted on.
        return true;
    }
}
