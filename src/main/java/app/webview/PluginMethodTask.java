/*
 * Wraps a plugin method as a Runnable by passing the plugin and its call to one of nine static
 * callbacks chosen by kind; for example, 2 runs resumeCallback and 6 runs openCallback.
 */
package app.webview;

import com.getcapacitor.PluginCall;
import com.dorsario.planeta.plugins.ExtensionWebviewPlugin;

public final class PluginMethodTask implements Runnable {

	public final int kind;
	public final ExtensionWebviewPlugin plugin;
	public final PluginCall call;


	public PluginMethodTask(
		ExtensionWebviewPlugin plugin,
		PluginCall call,
		int kindTag
	) {
		this.kind = kindTag;
		this.plugin = plugin;
		this.call = call;
	}


	@Override
	public final void run() {
		switch(kind) {
			case 0:
				ExtensionWebviewPlugin.resolveSpaceSessionCallback(
				plugin,
				call
				);
				break;

			case 1:
				ExtensionWebviewPlugin.showToastCallback(
				plugin,
				call
				);
				break;

			case 2:
				ExtensionWebviewPlugin.resumeCallback(
				plugin,
				call
				);
				break;

			case 3:
				ExtensionWebviewPlugin.closeCallback(
				plugin,
				call
				);
				break;

			case 4:
				ExtensionWebviewPlugin.retainAccountsCallback(
				plugin,
				call
				);
				break;

			case 5:
				ExtensionWebviewPlugin.resolveAppOpenCallback(
				plugin,
				call
				);
				break;

			case 6:
				ExtensionWebviewPlugin.openCallback(
				plugin,
				call
				);
				break;

			case 7:
				ExtensionWebviewPlugin.updateTokenCallback(
				plugin,
				call
				);
				break;

			// Kind 8 and any value outside 0 to 8 both end in suspendCallback, so an unknown tag
			// suspends instead of failing.
			default:
				ExtensionWebviewPlugin.suspendCallback(
				plugin,
				call
				);
				break;
		}
			}
}
