package app.ui.window;

import android.view.View;

/** Shows and hides the soft keyboard of a view through its window insets controller (API 30+). */
public final class ViewInsetsHelper {
    public final int kind;
    public View view;

    public ViewInsetsHelper(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
