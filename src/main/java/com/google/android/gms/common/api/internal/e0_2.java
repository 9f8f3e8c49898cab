package com.google.android.gms.common.api.internal;

import java.util.Set;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.internal.n_2;

import playservices.ApiManager;
import playservices.ConnectionFeature;

/**
 * The connection of client a (key b) to its service. It connects once the service is bound (e)
 * and, for sign-in clients, the account accessor c and scopes d are known.
 */
public class e0_2 {
    public final ApiClient a;
    public final Object b;
    public final ApiManager f;
    public n_2 c;
    public Set d;
    public boolean e;

    public e0_2(ApiManager manager, ApiClient client, Object key) {
        this.f = manager;
        this.a = client;
        this.b = key;
    }

    /** Reports a failure to the client's state. */
    public void b(ConnectionFeature result) {
        c0_2 state = (c0_2) f.j.get(b);
        if (state != null) {
            state.p(result, null);
        }
    }
}
