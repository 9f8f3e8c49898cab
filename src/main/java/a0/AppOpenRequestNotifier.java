package a0;

import app.webview.AppSession;

import com.dorsario.planeta.plugins.ExtensionWebviewPlugin;
import com.getcapacitor.JSObject;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Tells JS about an app-open request from the page of one app view (event "appOpenRequest"). JS
 * answers with ExtensionWebview.resolveAppOpen({sessionId, id, status}).
 */
public final class AppOpenRequestNotifier implements Consumer<JSONObject> {
    public final int kind;
    public final AppSession session;
    public final String sessionId;

    public AppOpenRequestNotifier(int kind, AppSession session, String sessionId) {
        this.kind = kind;
        this.session = session;
        this.sessionId = sessionId;
    }

    @Override
    public void accept(JSONObject request) {
        if (session.closed) {
            return;
        }
        JSObject data = new JSObject();
        data.put("sessionId", sessionId);
        data.put("id", request.optString("id"));
        data.put("request", request);
        ExtensionWebviewPlugin.notifyListenersFor(session.plugin, "appOpenRequest", data);
    }
}
