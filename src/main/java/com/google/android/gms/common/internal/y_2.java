package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.res.Resources;

/** The message shown for a Google Play services error code. */
public final class y_2 {
    private y_2() {
    }

    public static String b(Context context, int errorCode) {
        Resources resources = context.getResources();
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        if (errorCode == 18) {
            return resources.getString(com.google.android.gms.base.R.string.common_google_play_services_updating_text, appName);
        }
        return resources.getString(com.google.android.gms.common.R.string.common_google_play_services_unknown_issue, appName);
    }
}
