package playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.common.ErrorDialogFragment;
import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.common.api.internal.j;
import com.google.android.gms.common.api.internal.z_2;

/** Google Play services availability: resolution intents and error dialogs. */
public class AvailabilityHelper {
    public Intent getErrorResolutionIntent(Activity activity, int errorCode, String trackingSource) {
        return GoogleApiAvailability.getInstance().getErrorResolutionIntent(activity, errorCode, trackingSource);
    }

    public boolean showErrorDialogFragment(Activity activity, j host, int errorCode, z_2 cancelListener) {
        return GoogleApiAvailability.getInstance().showErrorDialogFragment(activity, errorCode, 2, cancelListener);
    }

    public static void showDialogFragment(Activity activity, AlertDialog dialog, String tag, z_2 cancelListener) {
        ErrorDialogFragment.newInstance(dialog, cancelListener).show(activity.getFragmentManager(), tag);
    }
}
