package com.google.android.gms.common.internal;

import android.os.IBinder;

/** The account accessor of another process, reached through its binder. */
public class s0_2 implements n_2 {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public s0_2(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
