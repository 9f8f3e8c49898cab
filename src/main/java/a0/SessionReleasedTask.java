package a0;

import app.webview.AppSession;

import com.dorsario.planeta.plugins.ExtensionWebviewPlugin;

/**
 * Runs once an app view's profile is released: the view is no longer the plugin's active one, and
 * its open call settles (resolved on a plain close, rejected with the dismiss message).
 */
public final class SessionReleasedTask implements Runnable {
    public final int kind;
    public final AppSession session;
    public final String message;

    public SessionReleasedTask(int kind, AppSession session, String message) {
        this.kind = kind;
        this.session = session;
        this.message = message;
    }

    @Override
    public void run() {
        ExtensionWebviewPlugin.clearActive(session.plugin, session);
        if (message == null) {
            session.call.resolve();
        } else {
            session.call.reject(message);
        }
    }
}
