/*
 * Handles the system back press for one of three owners, chosen by kind: an in-app web session, a
 * scanner activity or the app plugin. For a session it goes back in the WebView when there is
 * history and otherwise dismisses the session. For the scanner it cancels and finishes at most
 * once. For the plugin it either navigates back itself or hands the event to page listeners. The
 * plugin path calls two protected base-class methods through the invoke helper, which turns
 * reflection failures into unchecked exceptions.
 */
package app.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.capacitorjs.plugins.app.AppPlugin;
import com.getcapacitor.JSObject;
import com.dorsario.planeta.plugins.ExtensionWebviewPlugin;
import com.dorsario.planeta.scanner.LarePassScannerActivity;

public final class BackPressCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    public BackPressCallback(Object target, int kind) {
        // This constructor always starts enabled. The plugin constructor passes its own flag
        // through and fixes kind to 2, which reaches the default branch.
        super(true);
        this.kind = kind;
        this.target = target;
    }

    public BackPressCallback(AppPlugin plugin, boolean enabled) {
        super(enabled);
        this.kind = 2;
        this.target = plugin;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 0: {
                AppSession session = (AppSession) this.target;
                // A closed session ignores back presses. The callback is not disabled, so it keeps
                // consuming them.
                if (!session.closed) {
                    WebView webView = session.webView;
                    if (webView != null && webView.canGoBack()) {
                        // Before going back, the page is marked unloaded and the error view is
                        // hidden, the same reset PageClient does when a page starts. The bottom
                        // sheet is enabled only while no file transfer is active.
                        session.loaded = false;
                        session.errorView.setVisibility(View.GONE);
                        session.bottomSheet.setVisibleEnabled(ExtensionWebviewPlugin.getFileSave(session.plugin).session == null);
                        session.webView.goBack();
                    } else {
                        session.dismiss(null);
                    }
                }
                return;
            }
            case 1: {
                LarePassScannerActivity activity = (LarePassScannerActivity) this.target;
                // compareAndSet lets the cancel run once. If the flag is already true, for example
                // from an earlier back press, nothing is finished again.
                if (activity.getScanCompleted().compareAndSet(false, true)) {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
                return;
            }
            default: {
                AppPlugin plugin = (AppPlugin) this.target;
                // Without JS listeners the plugin goes back itself. With listeners it only reports
                // canGoBack and fires the document backbutton event, leaving navigation to the
                // page.
                // hasListeners and notifyListeners are protected in Plugin.
                java.lang.reflect.Method hasListeners;
                java.lang.reflect.Method notifyListeners;
                try {
                    hasListeners = com.getcapacitor.Plugin.class.getDeclaredMethod("hasListeners", String.class);
                    notifyListeners = com.getcapacitor.Plugin.class.getDeclaredMethod("notifyListeners",
                            String.class, JSObject.class, boolean.class);
                    hasListeners.setAccessible(true);
                    notifyListeners.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    throw new IllegalStateException(e);
                }
                // When there are no backButton listeners and no history, the press is consumed and
                // nothing happens.
                if (!(Boolean) invoke(hasListeners, plugin, "backButton")) {
                    if (plugin.getBridge().getWebView().canGoBack()) {
                        plugin.getBridge().getWebView().goBack();
                    }
                } else {
                    JSObject data = new JSObject();
                    data.put("canGoBack", plugin.getBridge().getWebView().canGoBack());
                    invoke(notifyListeners, plugin, "backButton", data, true);
                    plugin.getBridge().triggerJSEvent("backbutton", "document");
                }
                return;
            }
        }
    }

    private static Object invoke(java.lang.reflect.Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
