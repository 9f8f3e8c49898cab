package com.google.android.gms.common.api.internal;

import java.util.Set;

import com.google.android.gms.common.api.ApiClient;

/** Signs in before a connection: its sign-in client m, the scopes k, the connection n. */
public class m0_2 {
    public final e0_2 n;
    public final ApiClient m;
    public final Set k;

    public m0_2(e0_2 connection, ApiClient signInClient, Set scopes) {
        this.n = connection;
        this.m = signInClient;
        this.k = scopes;
    }
}
