/*
 * Maps a click to a session action by kind: 0 expands the sheet, 2 collapses it, 3 and 4 both load
 * the app, and 1 dismisses.
 */
package app.webview;

import android.view.View;

public final class ControllerClickListener implements View.OnClickListener {

	public final int kind;
	public final AppSession controller;


	public ControllerClickListener(AppSession controller, int kindTag) {
		this.kind = kindTag;
		this.controller = controller;
	}


	@Override
	public final void onClick(View view) {
		switch(kind) {
			case 0:
				controller.setSheetExpanded(true);
				break;

			case 1:
				controller.dismiss(null);
				break;

			case 2:
				controller.setSheetExpanded(false);
				break;

			case 3:
				controller.loadApp();
				break;

			case 4:
				controller.loadApp();
				break;

			// Unknown kinds also dismiss.
			default:
				controller.dismiss(null);
				break;
		}
			}
}
