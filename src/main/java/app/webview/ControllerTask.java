/*
 * Runs one session step chosen by kind: the auth-unavailable callback, a download-failed alert, a
 * dismiss, stopping the active save, or refreshing the bottom sheet.
 */
package app.webview;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.getcapacitor.JSObject;
import com.dorsario.planeta.plugins.ExtensionWebviewPlugin;

public final class ControllerTask implements Runnable {

	public final int kind;
	public final AppSession controller;


	public ControllerTask(AppSession controller, int kindTag) {
		this.kind = kindTag;
		this.controller = controller;
	}


	@Override
	public final void run() {
		switch (kind) {
			case 0:
				ExtensionWebviewPlugin.openAuthUnavailableCallback(controller);
				break;

			case 1: {
				AppSession controller = this.controller;
				JSObject labels = controller.labels;
				// No alert is shown once the session is closed; both texts come from the session
				// labels.
				if (!controller.closed) {
				    new AlertDialog.Builder(controller.plugin.getActivity())
				        .setMessage(labels.getString("downloadFailed"))
				        .setPositiveButton(labels.getString("ok"), null)
				        .show();
				}
				break;
			}

			case 2:
				controller.dismiss(null);
				break;

			case 3: {
				FileSaver saver = ExtensionWebviewPlugin.getFileSave(controller.plugin);
				DownloadState session = saver.session;
				if (session != null) {
				    WebView webView = session.webView;
				    // A paused save is left untouched; otherwise the page is told the save was
				    // cancelled only if the web view still shows the save's origin, and the web
				    // view is then detached.
				    if (!session.paused) {
				        if (FileSaver.isSameOrigin(webView.getUrl(), session.url)) {
				            saver.reply(session.webView, session.callId, "cancelled", 0L);
						}
				        saver.onWebViewDetached(webView);
					}
				}
				break;
			}

			default: {
				AppSession controller = this.controller;
				var plugin = controller.plugin;
				// The sheet is enabled only before the app has loaded and while no save exists,
				// and it is expanded whenever a save exists.
				controller.bottomSheet.setVisibleEnabled(!controller.loaded && (ExtensionWebviewPlugin.getFileSave(plugin).session == null));
				if (ExtensionWebviewPlugin.getFileSave(plugin).session != null) controller.setSheetExpanded(true);
				break;
			}
		}
			}
}
