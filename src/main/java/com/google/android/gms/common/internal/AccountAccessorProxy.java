/*
 * Wraps another process's binder as an AccountAccessorInterface. The descriptor and kind are only
 * stored here.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;

/** The account accessor of another process, reached through its binder. */
public class AccountAccessorProxy implements AccountAccessorInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public AccountAccessorProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped binder itself, so callers talk to the remote side directly.
        return remote;
    }
}
