package com.google.android.gms.common.api.internal;

import playservices.ConnectionFeature;

/** The state of one API client; told when its connection fails. */
public class ApiClientState {
    public ConnectionFeature lastFailure;
    public Exception lastException;

    public void onConnectionFailed(ConnectionFeature result, Exception e) {
        lastFailure = result;
        lastException = e;
    }
}
