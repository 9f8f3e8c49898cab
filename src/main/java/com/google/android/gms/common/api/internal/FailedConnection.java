package com.google.android.gms.common.api.internal;

import playservices.ConnectionFeature;

/** A failed connection: the client's id and the result. */
public class FailedConnection {
    public final int clientId;
    public final ConnectionFeature result;

    public FailedConnection(int clientId, ConnectionFeature result) {
        this.clientId = clientId;
        this.result = result;
    }
}
