/*
 * Returns whatever the library call zzh.zza builds for the given Context, unchanged.
 */
package app.push2;

import android.content.Context;

public abstract class AuthClientFactory {

    public static com.google.android.gms.internal.auth.zzg createClient(Context context) {
        return com.google.android.gms.internal.auth.zzh.zza(context);
    }
}
