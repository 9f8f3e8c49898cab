package com.google.android.gms.common.api.internal;

import playservices.PlayServicesResult;

/** The state of one API client; told when its connection fails. */
public class ApiClientState {
    public PlayServicesResult lastFailure;
    public Exception lastException;

    public void onConnectionFailed(PlayServicesResult result, Exception e) {
        lastFailure = result;
        lastException = e;
    }
}
