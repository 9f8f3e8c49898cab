package app.webview;

import androidx.webkit.JavaScriptReplyProxy;

/**
 * The pending app-open request of one app view: its id, the page's reply channel and the reply
 * deadline in ms. pageUrl is the page URL the request must come from, and notifier tells JS about
 * each request. Only pageUrl and notifier are fixed when it is built.
 */
public final class AppOpenRequest {
    public String requestId;
    public long deadline;
    public JavaScriptReplyProxy replyProxy;
    public final String pageUrl;
    public final a0.AppOpenRequestNotifier notifier;

    public AppOpenRequest(String pageUrl, a0.AppOpenRequestNotifier notifier) {
        this.pageUrl = pageUrl;
        this.notifier = notifier;
    }
}
