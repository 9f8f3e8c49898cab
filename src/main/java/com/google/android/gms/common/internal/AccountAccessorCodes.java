package com.google.android.gms.common.internal;

/** The account accessor binder's transaction code for getAccount. */
public final class AccountAccessorCodes {
    public static final int GET_ACCOUNT = 2;

    private AccountAccessorCodes() {
    }
}
