package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.os.Bundle;

/** A callback that follows the lifecycle of the activity its host fragment V is in. */
public class i {
    public final j V;

    public i(j host) {
        this.V = host;
    }

    public Activity a() {
        return V.getLifecycleActivity();
    }

    /** onCreate */
    public void d(Bundle savedInstanceState) {
    }

    /** onResume */
    public void e() {
    }

    /** onStart */
    public void g() {
    }

    /** onStop */
    public void h() {
    }
}
