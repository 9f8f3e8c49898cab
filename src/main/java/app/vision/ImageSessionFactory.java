package app.vision;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

/**
 * The ML Kit input-image logger: options copied into each request, where the device id comes
 * from (deviceUtils once it succeeded, else the SDK instance id) and the sink events go to.
 */
public class ImageSessionFactory {
    /** The system locales' language tags, built once. */
    public static LocaleSet cachedLocales;
    public Object unspecifiedCutoutLegacyMode;
    public Object skySegmentationMetricsEnabled;
    public Task deviceUtils;
    public SharedPrefManager userAccountPrefs;
    public String localFileName;
    public LogSink nativeBridge;
}
