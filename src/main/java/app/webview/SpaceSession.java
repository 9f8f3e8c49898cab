package app.webview;

import android.net.Uri;

import app.core.TypedHolder;

/**
 * Space-session state of one app view: the origin allowed to request a session, whether the
 * document-start marker script is installed, and the id of the request awaiting a reply.
 */
public final class SpaceSession {
    /** The entrance URL; requests count only while the page is same-origin with it. */
    public final String url;
    public final String origin;
    /** first: the AppSession, second: its sessionId. */
    public final TypedHolder holder;
    public boolean scriptInstalled;
    public String requestId;

    public SpaceSession(String url, TypedHolder holder) {
        this.url = url;
        this.origin = originOf(url);
        this.holder = holder;
    }

    /** "scheme://authority" of the URL. */
    public static String originOf(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }
}
