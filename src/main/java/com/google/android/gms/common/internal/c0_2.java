package com.google.android.gms.common.internal;

import android.os.IBinder;

import playservices.ConnectionFeature;

/** The resolved account of a sign-in: its result and the account accessor's binder. */
public class c0_2 {
    public ConnectionFeature X;
    public IBinder W;

    public c0_2() {
    }

    /** Read from a parcel: the version, the account accessor, the result and two flags. */
    public c0_2(int version, IBinder accountAccessor, com.google.android.gms.common.ConnectionResult result,
                boolean saveDefaultAccount, boolean fromCrossClientAuth) {
        this.W = accountAccessor;
        this.X = result == null ? null
                : new ConnectionFeature(result.getErrorCode(), result.getResolution(), result.getErrorMessage());
    }
}
