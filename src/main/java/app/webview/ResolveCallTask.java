/*
 * Finishes a plugin call: kind 0 resolves it with no data, and any other kind passes it to the
 * auth-failed callback.
 */
package app.webview;

import com.getcapacitor.PluginCall;
import com.dorsario.planeta.plugins.ExtensionWebviewPlugin;

public final class ResolveCallTask implements Runnable {

	public final int kind;
	public final PluginCall call;

	public ResolveCallTask(PluginCall call, int kindTag) {
		this.kind = kindTag;
		this.call = call;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				call.resolve();
				break;

			default:
				ExtensionWebviewPlugin.openAuthFailedCallback(call);
				break;
		}
	}
}
