package com.google.android.gms.common.api.internal;

import playservices.ConnectionFeature;

/** The state of one API client; told when its connection fails. */
public class c0_2 {
    public ConnectionFeature lastFailure;
    public Exception lastException;

    public void p(ConnectionFeature result, Exception e) {
        lastFailure = result;
        lastException = e;
    }
}
