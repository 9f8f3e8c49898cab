package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.os.Bundle;

/** A callback that follows the lifecycle of the activity its host fragment is in. */
public class FragmentLifecycleCallback {
    public final LifecycleFragment lifecycleFragment;

    public FragmentLifecycleCallback(LifecycleFragment host) {
        this.lifecycleFragment = host;
    }

    public Activity getActivity() {
        return lifecycleFragment.getLifecycleActivity();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
