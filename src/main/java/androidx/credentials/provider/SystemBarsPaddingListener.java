/*
 * Pads a view by the system bars and the on-screen keyboard each time insets arrive.
 */
package androidx.credentials.provider;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** App view root: pads the content by the system bars and the keyboard. */
public final class SystemBarsPaddingListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public SystemBarsPaddingListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // With both types in one mask each side takes the larger inset: a 48 bottom bar and an 800
        // keyboard give a bottom padding of 800.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // CONSUMED keeps child views from applying the same insets again.
        return WindowInsetsCompat.CONSUMED;
    }
}
