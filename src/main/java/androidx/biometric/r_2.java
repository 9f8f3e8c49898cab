package androidx.biometric;

import android.content.Context;

/** Hands the graph (and BiometricManager) the context it works in. */
public final class r_2 {
    public final Context context;
    public final boolean flag;

    public r_2(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }
}
