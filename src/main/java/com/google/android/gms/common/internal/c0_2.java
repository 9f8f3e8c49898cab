package com.google.android.gms.common.internal;

import android.os.IBinder;

import playservices.ConnectionFeature;

/** The resolved account of a sign-in: its result and the account accessor's binder. */
public class c0_2 {
    public ConnectionFeature X;
    public IBinder W;
}
