package com.google.android.gms.common.api.internal;

import java.util.Set;

import com.google.android.gms.common.api.ApiClient;

/** Signs in before a connection: its sign-in client, the scopes, the connection. */
public class SignInCoordinator {
    public final ClientConnection connection;
    public final ApiClient signInClient;
    public final Set scopes;

    public SignInCoordinator(ClientConnection connection, ApiClient signInClient, Set scopes) {
        this.connection = connection;
        this.signInClient = signInClient;
        this.scopes = scopes;
    }
}
