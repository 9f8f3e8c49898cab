package com.google.android.gms.common.api;

import java.util.Set;

import com.google.android.gms.common.internal.n_2;

/** A client of a Google Play services API. */
public interface ApiClient {
    boolean requiresSignIn();

    void getRemoteService(n_2 accountAccessor, Set scopes);

    Set getScopesForConnectionlessNonSignIn();

    void disconnect(String reason);

    void disconnect();
}
