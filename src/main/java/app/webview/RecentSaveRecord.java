package app.webview;

import androidx.webkit.JavaScriptReplyProxy;

/**
 * The pending app-open request of one app view: fileUri is the request id, fileInfo the page's
 * reply channel, savedAt the reply deadline in ms. id is the page URL the request must come from,
 * and owner tells JS about each request. Only id and owner are fixed when it is built.
 */
public final class RecentSaveRecord {
    public String fileUri;
    public long savedAt;
    public JavaScriptReplyProxy fileInfo;
    public final String id;
    public final a0.x_2 owner;

    public RecentSaveRecord(String id, a0.x_2 owner) {
        this.id = id;
        this.owner = owner;
    }
}
