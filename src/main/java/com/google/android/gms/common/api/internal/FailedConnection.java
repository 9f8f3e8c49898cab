package com.google.android.gms.common.api.internal;

import playservices.PlayServicesResult;

/** A failed connection: the client's id and the result. */
public class FailedConnection {
    public final int clientId;
    public final PlayServicesResult result;

    public FailedConnection(int clientId, PlayServicesResult result) {
        this.clientId = clientId;
        this.result = result;
    }
}
