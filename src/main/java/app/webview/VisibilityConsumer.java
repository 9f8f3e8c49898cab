/*
 * Switches the session chrome between a toolbar mode and a collapsed mode, showing exactly one of
 * the toolbar and the expand control.
 */
package app.webview;

import android.view.View;

import java.util.function.Consumer;

public final class VisibilityConsumer implements Consumer<Boolean> {

	public final AppSession controller;


	public VisibilityConsumer(AppSession controller) {
		this.controller = controller;
	}


	public final void accept(Boolean visible) {
		AppSession controller = this.controller;
		View bottomSheet = controller.bottomSheet;
		controller.toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
		controller.expandControl.setVisibility(visible ? View.GONE : View.VISIBLE);
		bottomSheet.getLayoutParams().height = controller.dp(visible ? 36f : 12f);
		// Changing the height field alone does not lay the view out again, so a new layout is
		// requested.
		bottomSheet.requestLayout();
	}
}
