/*
 * Passes availability calls through to the GoogleApiAvailability singleton and to the Play
 * services error dialog fragment.
 */
package playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.common.ErrorDialogFragment;
import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.common.api.internal.ConnectionErrorResolver;
import com.google.android.gms.common.api.internal.LifecycleFragment;

/** Google Play services availability: resolution intents and error dialogs. */
public class AvailabilityHelper {
    public Intent getErrorResolutionIntent(Activity activity, int errorCode, String trackingSource) {
        return GoogleApiAvailability.getInstance().getErrorResolutionIntent(activity, errorCode, trackingSource);
    }

    public boolean showErrorDialogFragment(Activity activity, LifecycleFragment host, int errorCode, ConnectionErrorResolver cancelListener) {
        // Returns the boolean GoogleApiAvailability gives for whether a dialog was shown; the
        // fixed 2 fills its request code parameter.
        return GoogleApiAvailability.getInstance().showErrorDialogFragment(activity, errorCode, 2, cancelListener);
    }

    public static void showDialogFragment(Activity activity, AlertDialog dialog, String tag, ConnectionErrorResolver cancelListener) {
        // Wraps an already built dialog in the library's ErrorDialogFragment and shows it under
        // tag on the activity's platform fragment manager.
        ErrorDialogFragment.newInstance(dialog, cancelListener).show(activity.getFragmentManager(), tag);
    }
}
