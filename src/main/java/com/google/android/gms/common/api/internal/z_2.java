package com.google.android.gms.common.api.internal;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicReference;

import playservices.ApiManager;
import playservices.AvailabilityHelper;

/**
 * Resolves connection failures in an activity: X holds the failure being resolved, W whether
 * the activity is started.
 */
public class z_2 extends i implements DialogInterface.OnCancelListener {
    public final AtomicReference X = new AtomicReference();
    public final AvailabilityHelper Z;
    public final ApiManager b0;
    public boolean W;

    public z_2(j host, ApiManager manager, AvailabilityHelper availability) {
        super(host);
        this.b0 = manager;
        this.Z = availability;
    }

    @Override
    public void g() {
        W = true;
    }

    @Override
    public void h() {
        W = false;
    }

    /** A canceled dialog ends the resolution as a failure of its client. */
    @Override
    public void onCancel(DialogInterface dialog) {
        v0 failed = (v0) X.getAndSet(null);
        if (failed != null) {
            b0.i(new playservices.ConnectionFeature(13, null, null), failed.a);
        }
    }
}
