package app.webview;

import android.webkit.ValueCallback;

public final class BooleanValueCallback implements ValueCallback {

	public final WebviewDialog controller;
	public final Runnable onTrue;
	public final Runnable onFalse;


	public BooleanValueCallback(
		WebviewDialog controller,
		Runnable onTrue,
		Runnable onFalse
	) {
		this.controller = controller;
		this.onTrue = onTrue;
		this.onFalse = onFalse;
	}


	@Override
	public final void onReceiveValue(Object result) {
		Boolean allowed = (Boolean) result;
		// Once the controller is closed, onTrue always runs, whatever the result.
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
