package sdk;

/**
 * The Android SDK level the code runs on, or null where android.os.Build is not present.
 */
public final class VersionInfo {
    public static final Integer SDK_INT = readSdkInt();

    private VersionInfo() {}

    private static Integer readSdkInt() {
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return value instanceof Integer ? (Integer) value : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
