package availability;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.mlkit.common.sdkinternal.MlKitContext;

/** Whether the bundled (thick) barcode model is in the app. */
public final class ModuleCheck {
    private ModuleCheck() {
    }

    public static boolean isThickAvailable() {
        return DynamiteModule.getLocalVersion(MlKitContext.getInstance().getApplicationContext(),
                "com.google.mlkit.dynamite.barcode") > 0;
    }
}
