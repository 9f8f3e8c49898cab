package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.content.Intent;

/** The fragment that hosts lifecycle callbacks in an activity. */
public interface j {
    Activity getLifecycleActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
