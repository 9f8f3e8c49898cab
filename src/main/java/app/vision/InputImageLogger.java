package app.vision;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

/**
 * The ML Kit input-image logger: options copied into each request, where the device id comes
 * from (deviceIdTask once it succeeded, else the SDK instance id) and the sink events go to.
 */
public class InputImageLogger {
    /** The system locales' language tags, built once. */
    public static LocaleTagList cachedLocales;
    public Object unspecifiedCutoutLegacyMode;
    public Object skySegmentationMetricsEnabled;
    public Task deviceIdTask;
    public SharedPrefManager sharedPrefManager;
    public String localFileName;
    public LogSink sink;
}
