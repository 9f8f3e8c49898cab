/*
 * Builds a user-facing message for a Play services error code by putting the app's label into a
 * string resource. SERVICE_UPDATING gets the updating text, and every other code gets the
 * unknown-issue text.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.ConnectionResult;

/** The message shown for a Google Play services error code. */
public final class PlayServicesErrorMessages {
    private PlayServicesErrorMessages() {
    }

    public static String getErrorMessage(Context context, int errorCode) {
        Resources resources = context.getResources();
        // The label is loaded through the package manager and used as the format argument of
        // whichever string is chosen.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        if (errorCode == ConnectionResult.SERVICE_UPDATING) {
            return resources.getString(com.google.android.gms.base.R.string.common_google_play_services_updating_text, appName);
        }
        return resources.getString(com.google.android.gms.common.R.string.common_google_play_services_unknown_issue, appName);
    }
}
