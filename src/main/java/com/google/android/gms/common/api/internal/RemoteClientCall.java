package com.google.android.gms.common.api.internal;

/** A call on a connected client; the result goes to the completion (a tasks.Callback). */
public interface RemoteClientCall {
    void accept(Object client, Object completion);
}
