/*
 * Routes a boolean answer to one of two actions; once the session is closed, the true action runs
 * whatever the answer is.
 */
package app.webview;

import android.webkit.ValueCallback;

public final class BooleanValueCallback implements ValueCallback<Boolean> {

	public final AppSession controller;
	public final Runnable onTrue;
	public final Runnable onFalse;


	public BooleanValueCallback(
		AppSession controller,
		Runnable onTrue,
		Runnable onFalse
	) {
		this.controller = controller;
		this.onTrue = onTrue;
		this.onFalse = onFalse;
	}


	@Override
	public final void onReceiveValue(Boolean result) {
		Boolean allowed = result;
		// A closed session takes the true path without reading the result.
		if (controller.closed) {
			onTrue.run();
			return;
		}
		if (allowed) {
			onTrue.run();
		} else {
			onFalse.run();
		}
	}
}
