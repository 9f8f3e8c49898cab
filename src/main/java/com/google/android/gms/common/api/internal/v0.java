package com.google.android.gms.common.api.internal;

import playservices.ConnectionFeature;

/** A failed connection: the client's id and the result. */
public class v0 {
    public final int a;
    public final ConnectionFeature b;

    public v0(int clientId, ConnectionFeature result) {
        this.a = clientId;
        this.b = result;
    }
}
