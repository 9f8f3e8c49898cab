package com.dorsario.planeta.plugins;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import features.FeatureFlags;

import app.webview.AccountProfile;
import webview.AppOpenRequest;
import app.webview.ClearDataTask;
import app.webview.DownloadState;
import app.webview.FileChooserState;
import app.webview.FileSaveBridge;
import app.webview.ResolveCallTask;
import app.webview.SaveDialog;
import app.webview.SpaceSession;
import app.webview.WebviewDialog;

import com.getcapacitor.BridgeWebChromeClient;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts at most one WebviewDialog at a time (active). Every plugin method runs its body on the UI
 * thread, so active and its fields are read and written there.
 */
@CapacitorPlugin(name = "ExtensionWebview")
public class ExtensionWebviewPlugin extends Plugin {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSObject toastAppearance = new JSObject();
    private Toast notice;
    private WebviewDialog active;
    private FileChooserState fileChooser;
    private FileSaveBridge fileSave;

    @Override
    public void load() {
        fileChooser = new FileChooserState(new BridgeWebChromeClient(bridge));
        fileSave = new FileSaveBridge(getActivity());
        getActivity().runOnUiThread(() ->
                AccountProfile.deleteStaleProfiles(getContext()));
    }

    @Override
    public void handleOnDestroy() {
        // If the current save session has failed, neither finishSession nor the executor shutdown
        // runs here.
        if (notice != null) {
            notice.cancel();
        }
        if (active != null) {
            active.dismiss(null);
        }
        if (fileSave != null) {
            fileSave.shutdownExecutor = true;
            DownloadState session = fileSave.session;
            if (session != null) {
                session.cancelled = true;
                session = fileSave.session;
                if (!session.failed) {
                    fileSave.finishSession(session, "cancelled");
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
     * expiry is in epoch seconds, compared against milliseconds divided by 1000, and must be
     * finite and in the future. A null expiry fails. The token must be three dot-separated
     * base64url segments, at most 16384 characters.
     */
    private static boolean validToken(String token, Double expiry) {
        return expiry != null && Double.isFinite(expiry)
                && expiry > System.currentTimeMillis() / 1000.0
                && token.length() <= 16384
                && token.matches("[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+");
    }

    @PluginMethod
    public void showToast(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            // The previous toast is cancelled even when the new message is empty, so an empty
            // message just clears it.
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
                // A missing array, or any non-string entry, rejects the whole call before anything
                // is pruned. An empty array is accepted and retains no id.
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
                AccountProfile.pruneAccounts(getContext(), accountIds);
                WebviewDialog view = active;
                // An open view whose account is not retained is closed.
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
            boolean delivered = false;
            WebviewDialog view = active;
            AppOpenRequest request = view == null ? null : view.appOpenHandler;
            // Delivers only to the open view with this sessionId, only for the pending request id,
            // and only before savedAt. The page must still be same-origin with the request, and
            // the status must be one of the four listed.
            if (view != null && !view.closed && request != null
                    && view.appId.equals(call.getString("sessionId"))) {
                WebView webView = view.webView;
                String id = call.getString("id");
                String status = call.getString("status");
                if (webView != null && request.fileUri != null && request.fileUri.equals(id)
                        && request.fileInfo != null
                        && request.savedAt > System.currentTimeMillis()
                        && FileSaveBridge.isSameOrigin(webView.getUrl(), request.id)
                        && ("accepted".equals(status) || "unsupported".equals(status)
                        || "unavailable".equals(status) || "failed".equals(status))) {
                    JSObject result = new JSObject();
                    result.put("id", id);
                    result.put("status", status);
                    try {
                        request.fileInfo.deliver(result.toString());
                        delivered = true;
                    } catch (RuntimeException error) {
                        // Delivery failed; the pending request is cleared below.
                    }
                    // The pending request is cleared whether delivery succeeded or threw, so each
                    // request is answered at most once.
                    request.fileUri = null;
                    request.fileInfo = null;
                }
            }
            JSObject result = new JSObject();
            result.put("delivered", delivered);
            // Always resolves. The delivered flag reports the outcome.
            call.resolve(result);
        });
    }

    @PluginMethod
    public void resolveSpaceSession(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            WebviewDialog view = active;
            String id = call.getString("id");
            String status = call.getString("status");
            SpaceSession request = view == null ? null : view.spaceSession;
            if (view != null && !view.closed && request != null && id != null
                    && status != null && view.appId.equals(call.getString("sessionId"))) {
                WebView webView = view.webView;
                JSONObject sessionValue = call.getObject("session");
                // Only the pending id gets a reply, and only while the page is same-origin with
                // expectedUrl. Clearing pendingId before dispatch makes a repeated reply a no-op.
                if (webView != null && request.pendingId != null && request.pendingId.equals(id)
                        && FileSaveBridge.isSameOrigin(webView.getUrl(), request.expectedUrl)
                        && ("ok".equals(status) || "locked".equals(status)
                        || "failed".equals(status))) {
                    request.pendingId = null;
                    JSObject result = new JSObject();
                    result.put("id", id);
                    result.put("status", status);
                    if ("ok".equals(status)) {
                        // optString returns "" for a missing key, so an "ok" without all three
                        // fields is sent as "failed".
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
                    webView.evaluateJavascript(
                            "window.dispatchEvent(new CustomEvent('larepass-space-session',{detail:"
                                    + result.toString() + "}))", null);
                }
            }
            // Resolves even when nothing was dispatched.
            call.resolve();
        });
    }

    @PluginMethod
    public void updateToken(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            WebviewDialog view = active;
            // A closed view or a different session resolves without doing anything.
            if (view == null || !view.appId.equals(call.getString("sessionId")) || view.closed) {
                call.resolve();
                return;
            }
            String token = call.getString("accessToken", "");
            Double expiry = call.getDouble("expiresAt");
            // An invalid token closes the view as well as rejecting the call.
            if (!validToken(token, expiry)) {
                view.dismiss(null);
                call.reject("Invalid app session");
                return;
            }
            view.setAuthCookie(token, expiry, new ResolveCallTask(call),
                    () -> {
                        view.dismiss(null);
                        call.reject("App authentication unavailable");
                    });
        });
    }

    @PluginMethod
    public void open(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            String entranceUrl = call.getString("url", "");
            String target = call.getString("cookieDomain", "");
            String sessionId = call.getString("sessionId", "");
            String accountId = call.getString("accountId", "");
            String authToken = call.getString("accessToken", "");
            Double authExpiry = call.getDouble("expiresAt");
            String requestedSpaceSessionOrigin = call.getString("spaceSessionOrigin");
            String requestedAppOpenOrigin = call.getString("appOpenOrigin");
            // Rejected if a view is already open, if an id is empty, or if the target or token is
            // invalid. Each optional origin must equal the entrance URL's origin.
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
            HashMap<?, ?> profiles = AccountProfile.activeProfiles;
            if (!FeatureFlags.isEnabled("MULTI_PROFILE")
                    || !FeatureFlags.isEnabled("DELETE_BROWSING_DATA")) {
                call.reject("Update Android System WebView to open apps securely",
                        "WEBVIEW_PROFILE_UNSUPPORTED");
                return;
            }
            AccountProfile profile;
            try {
                profile = new AccountProfile(getContext(), accountId);
            } catch (RuntimeException error) {
                call.reject("App storage unavailable");
                return;
            }
            WebviewDialog view;
            try {
                view = new WebviewDialog(this, call, entranceUrl, target, sessionId, profile,
                        requestedSpaceSessionOrigin != null, requestedAppOpenOrigin != null);
                // active is set before createWebView, so the catch below can tell whether the
                // dialog was built.
                active = view;
                toastAppearance = view.appearance;
                view.createWebView();
                view.show();
                view.setAuthCookie(authToken, authExpiry,
                        () -> {
                            // Load the app page once, after the auth cookie is set
                            if (active == view && !view.closed && !view.loadStarted) {
                                view.loadStarted = true;
                                if (view.webView != null) {
                                    try {
                                        view.prepareLoad();
                                        view.webView.loadUrl(view.url);
                                    } catch (RuntimeException loadError) {
                                        view.dismiss("App view unavailable");
                                    }
                                }
                            }
                        },
                        () -> view.dismiss("App authentication unavailable"));
            } catch (RuntimeException error) {
                // Once active is set, dismiss handles cleanup. Otherwise the profile is released
                // once, and its data is cleared after any previous release before the call is
                // rejected.
                if (active != null) {
                    active.dismiss("App view unavailable");
                } else {
                    Runnable reject = () -> call.reject("App view unavailable");
                    if (!profile.released) {
                        profile.released = true;
                        profile.previousRelease.thenRun(new ClearDataTask(profile, reject));
                    }
                }
            }
        });
    }

    @PluginMethod
    public void suspend(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            WebviewDialog view = active;
            // started marks a hidden view. Suspending an already hidden view is rejected.
            if (view == null || view.closed || view.started
                    || !view.appId.equals(call.getString("sessionId"))) {
                call.reject("App view unavailable");
                return;
            }
            view.started = true;
            view.dialog.hide();
            call.resolve();
        });
    }

    @PluginMethod
    public void resume(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            WebviewDialog view = active;
            // Only a hidden view with the matching session is shown again. The call resolves in
            // every case.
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
            // Only the matching session is dismissed. The call resolves either way.
            if (active != null && active.appId.equals(call.getString("sessionId"))) {
                active.dismiss(null);
            }
            call.resolve();
        });
    }
}
