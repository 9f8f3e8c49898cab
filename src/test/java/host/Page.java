package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.dorsario.planeta.MainActivity;
import com.getcapacitor.JSObject;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's side of Capacitor's bridge, as its JavaScript plays it: posts messages to the bridge's
 * message handler and reads the scripts the bridge evaluates in the page (replies and events).
 */
public final class Page {
    public static final String REPLY = "window.Capacitor.fromNative(";
    private static int lastId;

    private Page() {
    }

    /**
     * The device's WebView package, which Robolectric lacks: Capacitor checks its version at start.
     * Also starts ML Kit's runtime, as the manifest's MlKitInitProvider does on a device (Robolectric
     * starts no content provider); it stays for the process, as ML Kit keeps it.
     */
    public static void installWebView() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "130.0.6723.58";
        ShadowWebView.setCurrentWebViewPackage(webView);
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication());
    }

    /** MainActivity started as Android starts it from the launcher, with the WebView package in place. */
    public static ActivityController<MainActivity> launch() {
        installWebView();
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    /** A message as the page posts it: {callbackId, pluginId, methodName, options}. */
    public static JSObject message(String pluginId, String methodName, JSObject options) {
        return new JSObject().put("callbackId", String.valueOf(++lastId))
            .put("pluginId", pluginId).put("methodName", methodName).put("options", options);
    }

    /**
     * Posts the message to the bridge and returns the scripts it evaluated in the page until it
     * replied to the message's callback, or until waitMillis ran out. The main looper's clock moves
     * on by the time that the page waits, so that work posted with a delay runs.
     */
    public static List<String> post(WebView webView, JSObject message, long waitMillis) throws Exception {
        // The page's bridge hands each reply it hears to window.Capacitor.fromNative.
        ShadowWebViewGlueCommunicator.postMessage(webView, "androidBridge", message.toString(), reply -> {
            synchronized (RecordingWebView.SCRIPTS) {
                RecordingWebView.SCRIPTS.add(REPLY + reply + ")");
            }
        });
        String callbackId = message.getString("callbackId");
        List<String> seen = new ArrayList<>();
        long end = System.nanoTime() + waitMillis * 1_000_000L;
        long last = System.nanoTime();
        do {
            Thread.sleep(10);
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            synchronized (RecordingWebView.SCRIPTS) {
                seen.addAll(RecordingWebView.SCRIPTS);
                RecordingWebView.SCRIPTS.clear();
            }
            if (reply(seen, callbackId) != null) {
                break;
            }
        } while (System.nanoTime() < end);
        return seen;
    }

    /** The bridge's reply to a call: {callbackId, pluginId, methodName, success, data or error}. */
    public static JSObject call(WebView webView, String pluginId, String methodName, JSObject options) throws Exception {
        JSObject message = message(pluginId, methodName, options);
        JSObject reply = reply(post(webView, message, 10_000), message.getString("callbackId"));
        if (reply == null) {
            throw new AssertionError("no reply to " + pluginId + "." + methodName);
        }
        return reply;
    }

    public static JSObject reply(List<String> scripts, String callbackId) throws JSONException {
        for (String script : scripts) {
            if (script.startsWith(REPLY)) {
                JSObject reply = new JSObject(script.substring(REPLY.length(), script.length() - 1));
                if (callbackId.equals(reply.getString("callbackId"))) {
                    return reply;
                }
            }
        }
        return null;
    }
}
