package com.google.android.gms.common.api.internal;

import java.util.Set;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.internal.AccountAccessorInterface;

import playservices.ApiManager;
import playservices.PlayServicesResult;

/**
 * The connection of a client (under its key) to its service. It connects once the service is
 * bound (serviceConnected) and, for sign-in clients, the account accessor and scopes are known.
 */
public class ClientConnection {
    public final ApiClient client;
    public final Object key;
    public final ApiManager manager;
    public AccountAccessorInterface accountAccessor;
    public Set scopes;
    public boolean serviceConnected;

    public ClientConnection(ApiManager manager, ApiClient client, Object key) {
        this.manager = manager;
        this.client = client;
        this.key = key;
    }

    /** Reports a failure to the client's state. */
    public void reportFailure(PlayServicesResult result) {
        ApiClientState state = (ApiClientState) manager.clientStates.get(key);
        if (state != null) {
            state.onConnectionFailed(result, null);
        }
    }
}
