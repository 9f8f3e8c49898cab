package com.google.android.gms.common.api.internal;

import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.atomic.AtomicReference;

import playservices.ApiManager;
import playservices.AvailabilityHelper;

/**
 * Resolves connection failures in an activity: failure holds the failure being resolved, started
 * whether the activity is started.
 */
public class ConnectionErrorResolver extends FragmentLifecycleCallback implements DialogInterface.OnCancelListener {
    public final AtomicReference failure = new AtomicReference();
    public final AvailabilityHelper availability;
    public final ApiManager manager;
    public boolean started;

    public ConnectionErrorResolver(LifecycleFragment host, ApiManager manager, AvailabilityHelper availability) {
        super(host);
        this.manager = manager;
        this.availability = availability;
    }

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onStop() {
        started = false;
    }

    /** A canceled dialog ends the resolution as a failure of its client. */
    @Override
    public void onCancel(DialogInterface dialog) {
        FailedConnection failed = (FailedConnection) failure.getAndSet(null);
        if (failed != null) {
            manager.reportFailure(new playservices.PlayServicesResult(ConnectionResult.CANCELED, null, null), failed.clientId);
        }
    }
}
