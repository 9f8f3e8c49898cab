package com.google.android.gms.common.internal;

/** The account accessor binder's transaction code for getAccount. */
public final class a_2 {
    public static final int h = 2;

    private a_2() {
    }
}
