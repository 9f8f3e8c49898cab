package com.google.android.gms.common.internal;

/** Marks a client-side callback object. */
public interface ClientCallback {
}
