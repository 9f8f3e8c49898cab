package app.push2;

import android.content.Context;

public abstract class AuthClientFactory {

    /**
     * Builds a new client on every call, and nothing is cached here.
     */
    public static com.google.android.gms.internal.auth.c_2 createClient(Context context) {
        final com.google.android.gms.common.api.i api =
                com.google.android.gms.internal.auth.c_2.a;
        return new com.google.android.gms.internal.auth.c_2(context, null, api, com.google.android.gms.common.api.e_2.b, com.google.android.gms.common.api.n_2.c);
    }
}
