package com.google.android.gms.common.internal;

import android.os.IBinder;

import playservices.PlayServicesResult;

/** The resolved account of a sign-in: its result and the account accessor's binder. */
public class ResolveAccountResponse {
    public PlayServicesResult connectionResult;
    public IBinder accountAccessor;

    public ResolveAccountResponse() {
    }

    /** Read from a parcel: the version, the account accessor, the result and two flags. */
    public ResolveAccountResponse(int version, IBinder accountAccessor, com.google.android.gms.common.ConnectionResult result,
                boolean saveDefaultAccount, boolean fromCrossClientAuth) {
        this.accountAccessor = accountAccessor;
        this.connectionResult = result == null ? null
                : new PlayServicesResult(result.getErrorCode(), result.getResolution(), result.getErrorMessage());
    }
}
