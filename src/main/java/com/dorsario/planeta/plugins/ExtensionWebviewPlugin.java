/*
 * Capacitor plugin that lets the web layer open one app page at a time in a per-account WebView
 * session. It keeps that session's auth cookie current, answers the page's app-open and
 * space-session requests, and hides, shows or closes the session. Every plugin method posts its
 * body to the UI thread. The session-specific methods compare the caller's sessionId with the
 * active session's appId and skip closed sessions. open validates the entrance URL, cookie domain
 * and token before building an AccountProfile and an AppSession. The public static helpers give
 * other classes access to the plugin's handler, file helpers, protected listener methods and
 * plugin methods.
 */
package com.dorsario.planeta.plugins;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.webkit.WebViewFeature;

import app.webview.AccountProfile;
import app.webview.AppOpenRequest;
import app.webview.ClearDataTask;
import app.webview.DownloadState;
import app.webview.FileChooserState;
import app.webview.FileSaver;
import app.webview.ResolveCallTask;
import app.webview.SaveDialog;
import app.webview.SpaceSession;
import app.webview.AppSession;

import com.getcapacitor.BridgeWebChromeClient;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts at most one AppSession at a time (active). Every plugin method runs its body on the UI
 * thread, so active and its fields are read and written there.
 */
@CapacitorPlugin(name = "ExtensionWebview")
public class ExtensionWebviewPlugin extends Plugin {
    /**
     * A main-looper handler, handed out to other classes through getMainHandler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Toast styling passed to SaveDialog.showToast. It starts empty and is replaced by the
     * appearance of each newly opened session.
     */
    private JSObject toastAppearance = new JSObject();
    /**
     * The toast currently shown, if any. It is cancelled before a new toast is shown and when the
     * plugin is destroyed.
     */
    private Toast notice;
    /**
     * Non-null while a session occupies the single slot, and open rejects while it is set. It is
     * reset through clearActive.
     */
    private AppSession active;
    private FileChooserState fileChooser;
    private FileSaver fileSave;

    @Override
    public void load() {
        // Both helpers are created in load, so the static getters return null for them until load
        // has run.
        fileChooser = new FileChooserState(new BridgeWebChromeClient(bridge));
        fileSave = new FileSaver(getActivity());
        // Cleanup of stale profiles is posted to the UI thread rather than run inline in load.
        getActivity().runOnUiThread(() ->
                AccountProfile.deleteStaleProfiles(getContext()));
    }

    @Override
    public void handleOnDestroy() {
        if (notice != null) {
            notice.cancel();
        }
        if (active != null) {
            active.dismiss(null);
        }
        // The saver is marked destroyed, and any download session is flagged cancelled and closed
        // unless it has already failed. The executor is shut down only when, as read after that
        // close, there is no session or the session has not failed.
        if (fileSave != null) {
            fileSave.destroyed = true;
            DownloadState session = fileSave.session;
            if (session != null) {
                session.cancelled = true;
                session = fileSave.session;
                if (!session.failed) {
                    fileSave.close(session, "cancelled");
                }
            }
            session = fileSave.session;
            if (session == null || !session.failed) {
                fileSave.executor.shutdown();
            }
        }
    }

    private static boolean validTarget(String pageUrl, String target) {
        Uri uri = Uri.parse(pageUrl);
        String host = uri.getHost();
        return host != null && uri.getUserInfo() == null
                && target.contains(".") && target.matches("[a-z0-9.-]+") && !target.startsWith(".")
                && (host.equals(target) || host.endsWith("." + target))
                && ("https".equals(uri.getScheme())
                || "http".equals(uri.getScheme()) && target.endsWith(".olares.local"));
    }

    /**
     * Requires a finite expiry, in seconds since the epoch, that is still in the future, and a
     * token of at most 16384 characters. The token must have the compact JWT shape: three
     * dot-separated base64url segments. A token with only two segments, or with '=' padding,
     * fails.
     */
    private static boolean validToken(String token, Double expiry) {
        return expiry != null && Double.isFinite(expiry)
                && expiry > System.currentTimeMillis() / 1000.0
                && token.length() <= 16384
                && token.matches("[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+");
    }

    /**
     * These static getters read the plugin's private fields for callers outside the class.
     */
    public static FileSaver getFileSave(ExtensionWebviewPlugin plugin) {
        return plugin.fileSave;
    }

    public static Handler getMainHandler(ExtensionWebviewPlugin plugin) {
        return plugin.handler;
    }

    public static FileChooserState getFileChooser(ExtensionWebviewPlugin plugin) {
        return plugin.fileChooser;
    }

    /** Clears the active view once it has closed, so a later open can start a new one. */
    public static void clearActive(ExtensionWebviewPlugin plugin, AppSession view) {
        // Identity comparison, so a stale view that closes after a newer one opened leaves the
        // newer one in place.
        if (plugin.active == view) {
            plugin.active = null;
        }
    }

    /** Reaches the protected listener members of Plugin for the session's helpers. */
    public static boolean hasListenersFor(ExtensionWebviewPlugin plugin, String eventName) {
        return plugin.hasListeners(eventName);
    }

    public static void notifyListenersFor(ExtensionWebviewPlugin plugin, String eventName, JSObject data) {
        plugin.notifyListeners(eventName, data);
    }

    /**
     * Dismisses with a reason message, whereas the closes started in this class pass null.
     */
    public static void openAuthUnavailableCallback(AppSession view) {
        view.dismiss("App authentication unavailable");
    }

    public static void openAuthFailedCallback(PluginCall call) {
        call.reject("App authentication unavailable");
    }

    /**
     * Each *Callback wrapper forwards to the plugin method of the same name, so code holding only
     * the plugin and a call can invoke it.
     */
    public static void showToastCallback(ExtensionWebviewPlugin plugin, PluginCall call) {
        plugin.showToast(call);
    }

    public static void retainAccountsCallback(ExtensionWebviewPlugin plugin, PluginCall call) {
        plugin.retainAccounts(call);
    }

    public static void resolveAppOpenCallback(ExtensionWebviewPlugin plugin, PluginCall call) {
        plugin.resolveAppOpen(call);
    }

    public static void resolveSpaceSessionCallback(ExtensionWebviewPlugin plugin, PluginCall call) {
        plugin.resolveSpaceSession(call);
    }

    public static void updateTokenCallback(ExtensionWebviewPlugin plugin, PluginCall call) {
        plugin.updateToken(call);
    }

    public static void openCallback(ExtensionWebviewPlugin plugin, PluginCall call) {
        plugin.open(call);
    }

    public static void suspendCallback(ExtensionWebviewPlugin plugin, PluginCall call) {
        plugin.suspend(call);
    }

    public static void resumeCallback(ExtensionWebviewPlugin plugin, PluginCall call) {
        plugin.resume(call);
    }

    public static void closeCallback(ExtensionWebviewPlugin plugin, PluginCall call) {
        plugin.close(call);
    }

    @PluginMethod
    public void showToast(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            // The earlier toast is always cancelled first. An empty message therefore just clears
            // the current toast, and the call still resolves.
            if (notice != null) notice.cancel();
            String message = call.getString("message", "");
            if (!message.isEmpty()) {
                notice = SaveDialog.showToast(getActivity(), toastAppearance, message);
            }
            call.resolve();
        });
    }

    @PluginMethod
    public void retainAccounts(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            try {
                // accountIds must be an array of strings. A missing array, or any non-string
                // element such as the 3 in ["a", 3], rejects before anything reaches
                // pruneAccounts.
                JSONArray ids = call.getArray("accountIds");
                if (ids == null) {
                    call.reject("Invalid app accounts");
                    return;
                }
                Set<String> accountIds = new HashSet<>();
                for (int index = 0; index < ids.length(); index++) {
                    Object value = ids.get(index);
                    if (!(value instanceof String accountId)) {
                        call.reject("Invalid app accounts");
                        return;
                    }
                    accountIds.add(accountId);
                }
                // The retained set goes to AccountProfile.pruneAccounts. Then the active session
                // is dismissed if its account is not among the retained ids, which is always the
                // case for an empty array.
                AccountProfile.pruneAccounts(getContext(), accountIds);
                AppSession view = active;
                if (view != null && !accountIds.contains(view.accountId)) {
                    view.dismiss(null);
                }
                call.resolve();
            } catch (Exception error) {
                call.reject("App storage unavailable");
            }
        });
    }

    @PluginMethod
    public void resolveAppOpen(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            // delivered stays false in every case that is turned down, so the caller learns
            // whether the page got a reply without the call ever failing.
            boolean delivered = false;
            AppSession view = active;
            AppOpenRequest request = view == null ? null : view.appOpenRequest;
            // Delivers only to the open view with this sessionId, only for the pending request id,
            // and only before deadline. The page must still be same-origin with the request, and
            // the status must be one of the four listed.
            if (view != null && !view.closed && request != null
                    && view.appId.equals(call.getString("sessionId"))) {
                WebView webView = view.webView;
                String id = call.getString("id");
                String status = call.getString("status");
                if (webView != null && request.requestId != null && request.requestId.equals(id)
                        && request.replyProxy != null
                        && request.deadline > System.currentTimeMillis()
                        && FileSaver.isSameOrigin(webView.getUrl(), request.pageUrl)
                        && ("accepted".equals(status) || "unsupported".equals(status)
                        || "unavailable".equals(status) || "failed".equals(status))) {
                    JSObject result = new JSObject();
                    result.put("id", id);
                    result.put("status", status);
                    try {
                        // Sends the id and status, as JSON, back to the page through the stored
                        // reply proxy.
                        request.replyProxy.postMessage(result.toString());
                        delivered = true;
                    } catch (RuntimeException error) {
                        // Delivery failed; the pending request is cleared below.
                    }
                    // The pending request is cleared whether or not postMessage threw, so a second
                    // reply for the same id is never delivered.
                    request.requestId = null;
                    request.replyProxy = null;
                }
            }
            JSObject result = new JSObject();
            result.put("delivered", delivered);
            call.resolve(result);
        });
    }

    @PluginMethod
    public void resolveSpaceSession(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            AppSession view = active;
            String id = call.getString("id");
            String status = call.getString("status");
            SpaceSession request = view == null ? null : view.spaceSession;
            // A missing id or status, a missing or closed view, or a session id mismatch resolves
            // without replying to the page.
            if (view != null && !view.closed && request != null && id != null
                    && status != null && view.appId.equals(call.getString("sessionId"))) {
                WebView webView = view.webView;
                JSONObject sessionValue = call.getObject("session");
                // Only the pending id gets a reply, and only while the page is same-origin with
                // url. Clearing requestId before dispatch makes a repeated reply a no-op.
                if (webView != null && request.requestId != null && request.requestId.equals(id)
                        && FileSaver.isSameOrigin(webView.getUrl(), request.url)
                        && ("ok".equals(status) || "locked".equals(status)
                        || "failed".equals(status))) {
                    request.requestId = null;
                    JSObject result = new JSObject();
                    result.put("id", id);
                    result.put("status", status);
                    // For ok, the values read with optString for accessToken, userid and olaresId
                    // must all be non-empty; optString yields "" for absent keys. If any is empty,
                    // or no session object was sent, the status sent to the page becomes failed.
                    if ("ok".equals(status)) {
                        String accessToken = sessionValue == null ? ""
                                : sessionValue.optString("accessToken");
                        String userId = sessionValue == null ? ""
                                : sessionValue.optString("userid");
                        String olaresId = sessionValue == null ? ""
                                : sessionValue.optString("olaresId");
                        if (accessToken.isEmpty() || userId.isEmpty() || olaresId.isEmpty()) {
                            result.put("status", "failed");
                        } else {
                            JSObject session = new JSObject();
                            session.put("accessToken", accessToken);
                            session.put("userid", userId);
                            session.put("olaresId", olaresId);
                            result.put("session", session);
                        }
                    }
                    // The reply reaches the page as a CustomEvent on window whose detail is the
                    // result's JSON text from JSObject.toString.
                    webView.evaluateJavascript(
                            "window.dispatchEvent(new CustomEvent('larepass-space-session',{detail:"
                                    + result.toString() + "}))", null);
                }
            }
            // The call resolves in every case; the outcome reaches only the page.
            call.resolve();
        });
    }

    @PluginMethod
    public void updateToken(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            AppSession view = active;
            // An unknown or closed session is resolved and ignored. An invalid token for the
            // active session, however, dismisses that session before rejecting.
            if (view == null || !view.appId.equals(call.getString("sessionId")) || view.closed) {
                call.resolve();
                return;
            }
            String token = call.getString("accessToken", "");
            Double expiry = call.getDouble("expiresAt");
            if (!validToken(token, expiry)) {
                view.dismiss(null);
                call.reject("Invalid app session");
                return;
            }
            // setAuthCookie takes a success task and a failure task; on failure the view is
            // dismissed and the call rejected.
            view.setAuthCookie(token, expiry, new ResolveCallTask(call, 0),
                    () -> {
                        view.dismiss(null);
                        call.reject("App authentication unavailable");
                    });
        });
    }

    @PluginMethod
    public void open(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            // Absent strings default to "", so the checks below reject them instead of throwing.
            // The two origin options stay null when absent, meaning those features were not
            // requested.
            String entranceUrl = call.getString("url", "");
            String target = call.getString("cookieDomain", "");
            String sessionId = call.getString("sessionId", "");
            String accountId = call.getString("accountId", "");
            String authToken = call.getString("accessToken", "");
            Double authExpiry = call.getDouble("expiresAt");
            String requestedSpaceSessionOrigin = call.getString("spaceSessionOrigin");
            String requestedAppOpenOrigin = call.getString("appOpenOrigin");
            // Rejects when a session is already active, an id is empty, the URL and cookie domain
            // fail validTarget, the token fails validToken, or a requested origin differs from the
            // entrance URL's origin. Because && binds tighter than ||, each origin is compared
            // only when it was supplied.
            if (active != null || sessionId.isEmpty() || accountId.isEmpty()
                    || !validTarget(entranceUrl, target)
                    || !validToken(authToken, authExpiry)
                    || requestedSpaceSessionOrigin != null
                    && !requestedSpaceSessionOrigin.equals(SpaceSession.originOf(entranceUrl))
                    || requestedAppOpenOrigin != null
                    && !requestedAppOpenOrigin.equals(SpaceSession.originOf(entranceUrl))) {
                call.reject("App view unavailable");
                return;
            }
            // Both WebView features must be present. Otherwise the call is rejected with the
            // WEBVIEW_PROFILE_UNSUPPORTED code.
            if (!WebViewFeature.isFeatureSupported("MULTI_PROFILE")
                    || !WebViewFeature.isFeatureSupported("DELETE_BROWSING_DATA")) {
                call.reject("Update Android System WebView to open apps securely",
                        "WEBVIEW_PROFILE_UNSUPPORTED");
                return;
            }
            // A profile that cannot be created rejects before any session exists, so active stays
            // null.
            AccountProfile profile;
            try {
                profile = new AccountProfile(getContext(), accountId);
            } catch (RuntimeException error) {
                call.reject("App storage unavailable");
                return;
            }
            AppSession view;
            try {
                // active is set right after construction. A failure in createWebView, show or
                // setAuthCookie is therefore caught with active already pointing at this view.
                view = new AppSession(this, call, entranceUrl, target, sessionId, profile,
                        requestedSpaceSessionOrigin != null, requestedAppOpenOrigin != null);
                active = view;
                toastAppearance = view.appearance;
                view.createWebView();
                view.show();
                view.setAuthCookie(authToken, authExpiry,
                        () -> {
                            // Load the app page once, after the auth cookie is set
                            if (active == view && !view.closed && !view.loadRequested) {
                                // loadRequested is set before loadUrl, so a repeated success
                                // callback cannot load twice. The guard above also skips sessions
                                // that were replaced or closed while the cookie was being set.
                                view.loadRequested = true;
                                if (view.webView != null) {
                                    try {
                                        view.showProgress();
                                        view.webView.loadUrl(view.currentUrl);
                                    } catch (RuntimeException loadError) {
                                        view.dismiss("App view unavailable");
                                    }
                                }
                            }
                        },
                        () -> view.dismiss("App authentication unavailable"));
            } catch (RuntimeException error) {
                // active can only be the new view here, since open returned early while another
                // was active. If the constructor itself threw, active is null; the profile is then
                // marked released once, and a ClearDataTask carrying the rejection is chained
                // after profile.previousRelease.
                if (active != null) {
                    active.dismiss("App view unavailable");
                } else {
                    Runnable reject = () -> call.reject("App view unavailable");
                    if (!profile.released) {
                        profile.released = true;
                        profile.previousRelease.thenRun(new ClearDataTask(profile, reject, 0));
                    }
                }
            }
        });
    }

    @PluginMethod
    public void suspend(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            AppSession view = active;
            // started marks a suspended, hidden session: suspend requires it false and sets it,
            // and resume requires it true and clears it. A second suspend rejects, while a resume
            // that does not match still resolves.
            if (view == null || view.closed || view.started
                    || !view.appId.equals(call.getString("sessionId"))) {
                call.reject("App view unavailable");
                return;
            }
            view.started = true;
            // The dialog is hidden rather than dismissed, so resume can show it again.
            view.dialog.hide();
            call.resolve();
        });
    }

    @PluginMethod
    public void resume(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            AppSession view = active;
            if (view != null && !view.closed && view.started
                    && view.appId.equals(call.getString("sessionId"))) {
                view.started = false;
                view.dialog.show();
            }
            call.resolve();
        });
    }

    @PluginMethod
    public void close(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            // Only the active session with a matching id is dismissed. The call resolves either
            // way, so closing an unknown session is not an error.
            if (active != null && active.appId.equals(call.getString("sessionId"))) {
                active.dismiss(null);
            }
            call.resolve();
        });
    }
}
