package androidx.biometric;

import android.content.Context;

/** Hands the graph (and BiometricManager) the context it works in. */
public final class GraphHost {
    public final Context context;
    public final boolean flag;

    public GraphHost(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }
}
