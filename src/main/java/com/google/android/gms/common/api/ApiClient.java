package com.google.android.gms.common.api;

import java.util.Set;

import com.google.android.gms.common.internal.AccountAccessorInterface;

/** A client of a Google Play services API. */
public interface ApiClient {
    boolean requiresSignIn();

    void getRemoteService(AccountAccessorInterface accountAccessor, Set scopes);

    Set getScopesForConnectionlessNonSignIn();

    void disconnect(String reason);

    void disconnect();
}
