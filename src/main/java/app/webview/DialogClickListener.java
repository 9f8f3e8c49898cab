/*
 * Dispatches a view click to a target whose type depends on the action code. Code 0 runs a
 * ControllerTask, 1 cancels a WebDialog, 2 calls DeviceAuthDialog's onCancel through reflection,
 * and 3 dismisses a ToolTipPopup. Any other code does nothing.
 */
package app.webview;

import android.view.View;

import com.facebook.internal.WebDialog;
import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.widget.ToolTipPopup;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Held as Object and cast for each action, so an action code paired with a target of another
     * type fails with ClassCastException at click time.
     */
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ((ControllerTask) this.target).run();
                break;
            }
            case 1: {
                ((WebDialog) this.target).cancel();
                break;
            }
            case 2: {
                // onCancel is protected in the library.
                try {
                    // getDeclaredMethod searches only DeviceAuthDialog itself, so onCancel must be
                    // declared there with no parameters.
                    java.lang.reflect.Method onCancel = DeviceAuthDialog.class.getDeclaredMethod("onCancel");
                    onCancel.setAccessible(true);
                    onCancel.invoke(this.target);
                } catch (ReflectiveOperationException e) {
                    // Reflection failures are rethrown unchecked, so they surface as an exception
                    // from the click handler instead of being swallowed.
                    throw new IllegalStateException(e);
                }
                break;
            }
            case 3: {
                ((ToolTipPopup) this.target).dismiss();
                break;
            }
            default: {
                // Other targets have no click action.
                break;
            }
        }
    }
}
